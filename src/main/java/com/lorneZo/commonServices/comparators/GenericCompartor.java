package com.lorneZo.commonServices.comparators;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Orders objects by the value of the getter named after sortBy, found by reflection on each
 * object's own class.
 */
public class GenericCompartor implements Comparator<Object> {
	private String sortBy = "id";
	private boolean sortDesc = false;
	
	
	
	@Override
	public int compare(Object o1, Object o2) {
		//obtenemos el get de sortBy:
		String metodo = "get";
		// For example, "id" becomes "getId". The match below ignores case. An empty sortBy throws
		// StringIndexOutOfBoundsException.
		metodo+=sortBy.substring(0, 1).toUpperCase();
		metodo+=sortBy.substring(1,sortBy.length());
		Method getter1 = null;
		Method getter2 = null;
		
		//buscamos los getter
		for(Method m:o1.getClass().getMethods()){
			String mname = m.getName();
			if(mname.equalsIgnoreCase(metodo)){
				getter1 = m;
				break;
			}
		}
		for(Method m:o2.getClass().getMethods()){
			String mname = m.getName();
			if(mname.equalsIgnoreCase(metodo)){
				getter2 = m;
				break;
			}
		}
		
		// If either object lacks the getter, the pair compares as equal.
		if(getter1!=null && getter2!=null){
			//buscamos un compare en los objetos devueltos por getters
			getter1.setAccessible(true);
			getter2.setAccessible(true);
			
			try {
				Object value1 = getter1.invoke(o1);
				Object value2 = getter2.invoke(o2);
				// A null value sorts before any other value.
				if(value1==null || value2==null){
					int retorno = value1==value2?0:(value1==null?-1:1);
					return this.sortDesc?-retorno:retorno;
				}
				Class<? extends Object> valueClass = value1.getClass();
				
				for(Method m:valueClass.getMethods()){
					String mname = m.getName();
					
					// Uses the first public compareTo found on value1's class. A failure of the
					// getter or of compareTo is thrown.
					if(mname.equalsIgnoreCase("compareTo")){
						Integer retorno = (Integer) m.invoke(value1, value2);
						if(this.sortDesc){
							retorno = retorno.intValue()*-1;
						}
						return retorno;
					}
				}
				return 0;
				
				
			} catch (Exception e) {
				throw new RuntimeException(e);
			} 
		}
		
		return 0;
	}
	
	public boolean isSortDesc() {
		return sortDesc;
	}

	public void setSortDesc(boolean sortDesc) {
		this.sortDesc = sortDesc;
	}

	public String getSortBy() {
		return sortBy;
	}
	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}
	
}
