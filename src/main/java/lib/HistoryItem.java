/*
 * One history row with its fields kept as strings; the constructor leaves net null.
 */
package lib;

public class HistoryItem {
	
	public String point,name,time,net,id;
	
	public HistoryItem (String point,String name,String time,String id)
	 {  
		  this.point=point;  
		  this.name=name;
		  this.time=time;
		  this.id=id;

	 }
}
