/*
 * Holds one mutable value of any type, under a backtick-quoted keyword name.
 */
package com.mirinix.luckymoney.remote.dto

class ObjectWrapper<T>(var `object`: T)
