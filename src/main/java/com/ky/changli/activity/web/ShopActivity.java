package com.ky.changli.activity.web;

/**
 * 首页“商城”菜单（100）打开的购物车，即 activity.shop.ShopActivity
 */
public class ShopActivity extends com.ky.changli.activity.shop.ShopActivity {
}
