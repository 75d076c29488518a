/*
 * Holds a Point list without the shared response base. Its accessors are named items, while the
 * field is pointList.
 */
package kor.com.mujipassport.android.app.model.api;

import java.util.List;

public class GetPointListResponse{

	private List<Point> pointList;
	
	public List<Point> getItems() {
		return pointList;
	}
	
	public void setItems(List<Point> pointList) {
		this.pointList = pointList;
	}

}
