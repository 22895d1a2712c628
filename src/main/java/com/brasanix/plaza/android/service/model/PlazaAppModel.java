/*
 * Serializable app entry passed to PlazaDelegate.onAppItemClick; it holds no fields.
 */
package com.brasanix.plaza.android.service.model;

import java.io.Serializable;

public class PlazaAppModel implements Serializable {

	private static final long serialVersionUID = -2545815223690283276L;
}
