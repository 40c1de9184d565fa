/*
 * Checks that the comparator orders beans by whichever getter setSortBy names, reverses that order
 * with setSortDesc, and leaves the list as it was when no such getter exists. Each case sorts a
 * fresh copy of the four-bean fixture and compares the resulting names.
 */
package com.lorneZo.commonServices.comparators;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import com.lorneZo.commonServices.Persona;

public class GenericCompartorTest {

	private ArrayList<Persona> personas() {
		ArrayList<Persona> ret = new ArrayList<Persona>();
		ret.add(new Persona("Juan", 41, null, "S"));
		ret.add(new Persona("Ana", 29, null, "N"));
		ret.add(new Persona("Pedro", 35, null, "S"));
		ret.add(new Persona("Mariano", 52, null, "S"));
		return ret;
	}

	private ArrayList<Persona> ordena(String sortBy, boolean sortDesc) {
		GenericCompartor comparator = new GenericCompartor();
		comparator.setSortBy(sortBy);
		comparator.setSortDesc(sortDesc);
		ArrayList<Persona> ret = personas();
		Collections.sort(ret, comparator);
		return ret;
	}

	@Test
	public void sortsAscendingByTheNamedGetter() {
		// The ages 29, 35, 41 and 52 put Ana, Pedro, Juan and Mariano in that order.
		assertEquals(Arrays.asList("Ana", "Pedro", "Juan", "Mariano"), Persona.nombres(ordena("edad", false)));
	}

	@Test
	public void sortDescReversesTheOrder() {
		assertEquals(Arrays.asList("Mariano", "Juan", "Pedro", "Ana"), Persona.nombres(ordena("edad", true)));
	}

	@Test
	public void getterIsFoundIgnoringCaseAndAMissingOneKeepsTheOrder() {
		// "NOMBRE" still reaches getNombre, and the names come out in alphabetical order.
		assertEquals(Arrays.asList("Ana", "Juan", "Mariano", "Pedro"), Persona.nombres(ordena("NOMBRE", false)));
		// Persona has no getSueldo, so the expected result is the fixture order itself, which a
		// stable sort keeps when every pair compares equal.
		assertEquals(Persona.nombres(personas()), Persona.nombres(ordena("sueldo", false)));
	}
}
