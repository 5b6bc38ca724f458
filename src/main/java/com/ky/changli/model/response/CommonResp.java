package com.ky.changli.model.response;

import com.ky.changli.model.BaseBean;

/**
 * Status-only response; the same shape as BaseBean.
 */
public class CommonResp extends BaseBean {
}
