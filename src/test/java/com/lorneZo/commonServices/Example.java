/*
 * Builds four sample Persona beans, keeps those whose nombre matches a wildcard pattern, sorts
 * them by edad with the named-getter comparator, and saves them as a one-sheet workbook. The list
 * of sheets and the list of title tables are read in parallel, so index 0 of each belongs
 * together.
 */
package com.lorneZo.commonServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import com.lorneZo.commonServices.comparators.GenericCompartor;
import com.lorneZo.commonServices.excel.ExcelUtil;
import com.lorneZo.commonServices.filters.GenericFilter;

/**
 * Keeps the beans whose nombre holds "an", sorts them by edad, and writes them to the .xls
 * file given as the first argument, with titles in the header row.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		ArrayList<Persona> personas = new ArrayList<Persona>();
		personas.add(new Persona("Juan", 41, new GregorianCalendar(2019, 0, 15).getTime(), "S"));
		personas.add(new Persona("Ana", 29, new GregorianCalendar(2021, 5, 1).getTime(), "N"));
		// Pedro's null alta never reaches the workbook, because "Pedro" holds no "an" and the
		// filter drops him.
		personas.add(new Persona("Pedro", 35, null, "S"));
		personas.add(new Persona("Mariano", 52, new GregorianCalendar(2015, 10, 30).getTime(), "S"));

		// The rows keep their order through the filter and are then sorted by edad.
		ArrayList<Persona> filtradas = GenericFilter.filter(new String[]{"*an*"}, new String[]{"nombre"}, false, false, personas);
		GenericCompartor comparator = new GenericCompartor();
		comparator.setSortBy("edad");
		Collections.sort(filtradas, comparator);

		// Keys are bean field names; a field with no entry keeps its field name as its header.
		Hashtable<String, String> titulos = new Hashtable<String, String>();
		titulos.put("nombre", "Nombre");
		titulos.put("edad", "Edad");
		titulos.put("alta", "Fecha de alta");
		titulos.put("activo", "Activo");
		ArrayList<Hashtable<String, String>> tablas = new ArrayList<Hashtable<String, String>>();
		tablas.add(titulos);
		ArrayList<ArrayList<Persona>> hojas = new ArrayList<ArrayList<Persona>>();
		hojas.add(filtradas);

		// args[0] is required; without it this line throws before any file is written.
		new ExcelUtil<Persona>().saveWorkbookToFile(hojas, args[0], tablas);
		System.out.println("Wrote " + filtradas.size() + " rows to " + args[0]);
	}
}
