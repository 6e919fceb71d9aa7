/*
 * Plain holder pairing a product name with an integer product subtype, set through the constructor
 * or the setters.
 */
package com.quanorex.enwavesmart.Bean;

public class LampType
{

	private  String ProductName ;

	private int ProductSubType ;

	public LampType(){

	}

	public LampType(String productName , int productSubType){
		this.ProductName = productName ;
		this.ProductSubType = productSubType ;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public int getProductSubType() {
		return ProductSubType;
	}

	public void setProductSubType(int productSubType) {
		ProductSubType = productSubType;
	}
}
