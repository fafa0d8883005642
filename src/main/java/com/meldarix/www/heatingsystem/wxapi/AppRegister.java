/*
 * Declares an empty public class with no fields or methods.
 */
package com.meldarix.www.heatingsystem.wxapi;

public class AppRegister {
}
