/*
 * A public class with no fields, methods or superclass other than Object.
 */
package com.pelmevex.android.encycl.model;

public class FilterRequestModel{

}
