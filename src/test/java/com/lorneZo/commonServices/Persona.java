/*
 * Holds four values set once in the constructor and read through getters that the library finds by
 * name. nombres maps a list to its names in the same order, so tests can compare results as plain
 * string lists.
 */
package com.lorneZo.commonServices;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A plain bean of the kind that callers hand to the library, used by the example and the tests.
 */
public class Persona {
	private String nombre;
	/**
	 * An Integer rather than an int, so it can be null, which the tests use to get an empty cell.
	 */
	private Integer edad;
	private Date alta;
	private String activo;

	public Persona(String nombre, Integer edad, Date alta, String activo) {
		this.nombre = nombre;
		this.edad = edad;
		this.alta = alta;
		this.activo = activo;
	}

	public String getNombre() {
		return nombre;
	}

	public Integer getEdad() {
		return edad;
	}

	public Date getAlta() {
		return alta;
	}

	public String getActivo() {
		return activo;
	}

	public static List<String> nombres(List<Persona> personas) {
		List<String> ret = new ArrayList<String>();
		for(int i=0; i<personas.size(); i++){
			ret.add(personas.get(i).getNombre());
		}
		return ret;
	}
}
