/*
 * Wraps EnjoyData under placemarks, while Enjoy itself holds its list directly.
 */
package it.elvevan.supershare.pojo;

import java.util.List;

public class EnjoyDataList {

	// -----------------------------------------------------------
	// Fields

	public List< EnjoyData > placemarks;

}
