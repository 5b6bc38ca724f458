// Stand-in for JPTabBar (com.jpeng.jptabbar), which the registry does not serve: marks the
// int[] field of the hosting Activity that holds the icon ids of the tabs when not selected.
package com.jpeng.jptabbar.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NorIcons {
}
