/*
 * Orders Point records by their expiry date, read as yyyyMMdd text, so the soonest-expiring point
 * sorts first.
 */
package kor.com.mujipassport.android.app.helper;

import java.util.Comparator;
import java.util.Date;

import kor.com.mujipassport.android.app.model.api.Point;
import kor.com.mujipassport.android.app.util.CommonUtil;

public class PointSortHelper implements Comparator<Point> {
	@Override
	public int compare(Point p1, Point p2) {
		String expireDateA = p1.getExpireDate();
		String expireDateB = p2.getExpireDate();

		Date dateA = CommonUtil.convertDateFormat(expireDateA, "yyyyMMdd");
		Date dateB = CommonUtil.convertDateFormat(expireDateB, "yyyyMMdd");

		// An earlier expiry returns -1 and the same day returns 0, so ties keep their input order
		// under a stable sort.
		if (dateA.after(dateB)) {
			return 1;
		} else if (dateB.after(dateA)) {
			return -1;
		} else {
			return 0;
		}
	}
}
