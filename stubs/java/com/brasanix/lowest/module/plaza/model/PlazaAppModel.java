package com.brasanix.lowest.module.plaza.model;

import java.io.Serializable;

/** Stand-in for the plaza SDK's app item model. */
public class PlazaAppModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String modelName;
	private int modelAction;
	private int nativeCat;

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public int getModelAction() {
		return modelAction;
	}

	public void setModelAction(int modelAction) {
		this.modelAction = modelAction;
	}

	public int getNativeCat() {
		return nativeCat;
	}

	public void setNativeCat(int nativeCat) {
		this.nativeCat = nativeCat;
	}
}
