package com.lorneZo.commonServices.filters;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
 * Matches objects by comparing the text of a getter's value against a pattern.
 */
public class GenericFilter {
	
	public static boolean match(String filterBy, String filterField, boolean ini, boolean fin, boolean caseSensitive, Object obj) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		//obtenemos el get de filterField:
		String metodo = "get";
		// The getter is found the same way as in the comparator, ignoring case. If no getter is
		// found, the object never matches.
		metodo+=filterField.substring(0, 1).toUpperCase();
		metodo+=filterField.substring(1,filterField.length());
		Method getter = null;
		boolean ret = false;
		
		//buscamos los getter
		for(Method m:obj.getClass().getMethods()){
			String mname = m.getName();
			if(mname.equalsIgnoreCase(metodo)){
				getter = m;
				break;
			}
		}
		
		if(getter!=null){
			//si ha encontrado los getter del campo
			getter.setAccessible(true);
			Object value = getter.invoke(obj);
			String eval;
			
			//Si el valor es null devolvemos false
			if(value==null){
				// A null value never matches.
				return false;
			}
			
			if((value instanceof String) == false){
				
				// Non-String values are compared via String.valueOf, and Dates as dd/MM/yyyy.
				eval = String.valueOf(value);
				if(value instanceof Date){
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");    
		        	eval = sdf.format(value);  
				}
			}else{
				eval=(String) value;
			}
			
			//hacemos case sensitive?
			if(!caseSensitive){
				// Case-insensitive matching upper-cases both sides.
				filterBy = filterBy.toUpperCase();
				eval = eval.toUpperCase();
			}
			
			//entramos en el caso de los asteriscos:
			//si es solo ini o fin (comodines por un lado)
			if(ini && !fin || !ini && fin){
				if(!ini){
					ret = eval.endsWith(filterBy);
				}else{
					ret = eval.startsWith(filterBy);
				}
			}else{
				//si es comodines por los dos lados
				if(ini && fin){
					ret = eval.contains(filterBy);
				}else{
					//el valor ha de ser igual (ini y fin son falsos)
					ret = eval.equals(filterBy);
				}
			}
			
		}

		return ret;
	}
	
	public static <T> ArrayList<T> filter(String filterBy, String filterField, boolean ini, boolean fin, boolean caseSensitive, ArrayList<T> list) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		ArrayList<T> ret = new ArrayList<T>();
		
		for(int i=0; i<list.size(); i++){
			T elem = list.get(i);
			boolean isIn = match(filterBy,filterField,ini,fin,caseSensitive,elem);
			
			if(isIn){
				ret.add(elem);
			}
		}
		
		return ret;
	}

	public static <T> ArrayList<T> filter(String filterBy[], String filterField[], boolean caseSensitive, boolean or, ArrayList<T> list) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		
		ArrayList<T> ret = list;
		
		ArrayList<ArrayList<T>> retOr = new ArrayList<ArrayList<T>>();
		
		// If the array lengths differ, no condition is applied: AND mode returns the deduplicated
		// input and OR mode returns an empty list.
		if(filterBy.length==filterField.length){
			
			for(int i=0; i<filterBy.length; i++){
				boolean ini = false;
				boolean fin = false;
				
				// A leading "*" sets fin and a trailing "*" sets ini, so "*abc*" becomes "abc"
				// matched with contains. This rewrites the caller's array, and an empty element
				// throws.
				if(filterBy[i].substring(0, 1).equals("*")){
					fin = true;
					filterBy[i] = filterBy[i].substring(1, filterBy[i].length());
				}
				
				if(filterBy[i].substring(filterBy[i].length()-1, filterBy[i].length()).equals("*")){
					ini = true;
					filterBy[i] = filterBy[i].substring(0, filterBy[i].length()-1);
				}
				
				//en el caso de tener  que filtrar muchas condicione sNO es lo mismo un AND que un OR
				if(!or){	
					// AND narrows the previous result one condition at a time.
					ret = filter(filterBy[i],filterField[i],ini,fin,caseSensitive,ret);
				}else{
					//en el caso de filtrar con OR no hay optimizacion porque vamos a coger todos los valores para poder quitar duplicados
					//hago el filter "puro"
					ret = filter(filterBy[i],filterField[i],ini,fin,caseSensitive,list);
					//meto el filter en un arraylist de arraylist
					retOr.add(ret);
				}
			}
		}
		
		//si tenemos o lo filtramos todo para quitar duplicados (esto es mucho mas lento :D
		if(or){
			//inicializamos la ret
			ret = new ArrayList<T>();
			//cogemos todos los elementos de los ret
			for(int i=0; i<retOr.size(); i++){
				ret.addAll(retOr.get(i));
			}
		}
		
		// quitamos los duplicados de la ret
		ret = getOutDuplicates(ret);
		
		return ret;
	}
	
	private  static <T> ArrayList<T> getOutDuplicates(ArrayList<T> list){
		//iniciamos la tabla auxiliar que nos ayudara a eliminar duplicados
		LinkedHashMap<T,T> hAux = new LinkedHashMap<T,T>();
		//ahora en un hash aux voy a meter todo lo que tengo en el original con el propio objeto como clave (garantizando asi la no duplicidad de los datos)
		
		//hacemos la carga del hash para asegurar que todo está sin duplicados
		for(int k=0; k<list.size(); k++){
			// Duplicates are decided by equals, and keep the place of the first in the list.
			hAux.put(list.get(k), list.get(k));
		}
		ArrayList<T> ret = new ArrayList<T>();
		Enumeration<T> hKeys = Collections.enumeration(hAux.keySet());

		//cargamos de nuevo el array sin duplicados
		while(hKeys.hasMoreElements()){
			ret.add(hAux.get(hKeys.nextElement()));
		}
		
		return ret;
	}
}
