package lib;

public class D {
	
	public String point,name,time,net,id;
	
	public D (String point,String name,String time,String id)
	 {  
		  this.point=point;  
		  this.name=name;
		  this.time=time;
		  this.id=id;

	 }
}
