/*
 * Declares an empty class with no fields, constructor parameters or members.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

class UserDistrictBean
