/*
 * Checks match for a single bean and filter over a list. match takes a value, a field and three
 * flags: the first two choose starts-with, ends-with, both for contains or neither for equality,
 * and the third makes the comparison case-sensitive, including the getter lookup. The array form
 * of filter reads * at the start as ends-with, * at the end as starts-with and * at both ends as
 * contains. Its third flag makes the match case-sensitive, and its fourth joins conditions with OR
 * when true and with AND when false.
 */
package com.lorneZo.commonServices.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

import com.lorneZo.commonServices.Persona;

public class GenericFilterTest {

	private final Persona ana = new Persona("Ana", 29, new GregorianCalendar(2021, 5, 1).getTime(), "S");
	/**
	 * mariano has a null alta and activo "N", which the null-value and AND cases rely on.
	 */
	private final Persona mariano = new Persona("Mariano", 52, null, "N");

	private ArrayList<Persona> personas() {
		ArrayList<Persona> ret = new ArrayList<Persona>();
		ret.add(ana);
		ret.add(new Persona("Juan", 41, null, "S"));
		ret.add(mariano);
		ret.add(new Persona("Anabel", 35, null, "S"));
		return ret;
	}

	/** With OR the matches come condition by condition, so the names are compared sorted. */
	private void assertNombres(List<Persona> filtradas, String... esperados) {
		List<String> nombres = Persona.nombres(filtradas);
		Collections.sort(nombres);
		assertEquals(Arrays.asList(esperados), nombres);
	}

	@Test
	public void filterOnOneFieldKeepsTheMatchesInOrder() throws Exception {
		// Uses the same flag order as match: starts-with on and case ignored, so "AN" keeps Ana
		// and Anabel but not Mariano, who only contains "an".
		assertEquals(Arrays.asList("Ana", "Anabel"), Persona.nombres(GenericFilter.filter("AN", "nombre", true, false, false, personas())));
	}

	@Test
	public void matchComparesEqualStartEndOrContainsWithOrWithoutCase() throws Exception {
		assertTrue(GenericFilter.match("Mariano", "nombre", false, false, true, mariano));
		assertFalse(GenericFilter.match("Maria", "nombre", false, false, true, mariano));
		assertTrue(GenericFilter.match("Mari", "nombre", true, false, true, mariano));
		assertFalse(GenericFilter.match("Mari", "nombre", false, true, true, mariano));
		assertTrue(GenericFilter.match("ano", "nombre", false, true, true, mariano));
		assertTrue(GenericFilter.match("ria", "nombre", true, true, true, mariano));
		// With case-sensitive comparison, "RIA" misses "Mariano"; the next line drops that flag,
		// so both "RIA" and "NOMBRE" match.
		assertFalse(GenericFilter.match("RIA", "nombre", true, true, true, mariano));
		assertTrue(GenericFilter.match("RIA", "NOMBRE", true, true, false, mariano));
	}

	@Test
	public void matchReadsDatesAsDayMonthYearAndNeverMatchesNullOrMissingGetters() throws Exception {
		// A Date is compared as dd/MM/yyyy text and an Integer as its decimal text.
		assertTrue(GenericFilter.match("01/06/2021", "alta", false, false, true, ana));
		assertTrue(GenericFilter.match("29", "edad", false, false, true, ana));
		// A null value or a missing getter never matches, not even an empty contains.
		assertFalse(GenericFilter.match("", "alta", true, true, false, mariano));
		assertFalse(GenericFilter.match("", "sueldo", true, true, false, ana));
	}

	@Test
	public void filterOnSeveralFieldsWithWildcards() throws Exception {
		// *an* ignoring case keeps Ana, Juan, Mariano and Anabel, and AND with activo "S" then
		// drops Mariano, leaving input order.
		assertEquals(Arrays.asList("Ana", "Juan", "Anabel"), Persona.nombres(GenericFilter.filter(new String[]{"*an*", "S"}, new String[]{"nombre", "activo"}, false, false, personas())));
		ArrayList<Persona> gemelas = new ArrayList<Persona>();
		for(int i=0; i<2; i++){
			gemelas.add(new Persona("Ana", 29, null, "S") {
				@Override
				public String toString() {
					return getNombre();
				}
			});
		}
		// The two beans share every value and the same toString, yet both are expected to stay, so
		// beans that merely look alike are not merged.
		assertEquals(2, GenericFilter.filter(new String[]{"Ana"}, new String[]{"nombre"}, true, false, gemelas).size());
	}

	@Test
	public void leadingStarIsEndsWithTrailingStarStartsWithBothContains() throws Exception {
		assertNombres(GenericFilter.filter(new String[]{"*an"}, new String[]{"nombre"}, true, false, personas()), "Juan");
		assertNombres(GenericFilter.filter(new String[]{"An*"}, new String[]{"nombre"}, true, false, personas()), "Ana", "Anabel");
		assertNombres(GenericFilter.filter(new String[]{"*an*"}, new String[]{"nombre"}, true, false, personas()), "Juan", "Mariano");
	}

	@Test
	public void orJoinsWithoutDuplicatesAndAndNarrows() throws Exception {
		// "Ana" matches only Ana by nombre, and "S" adds Juan and Anabel by activo; Ana matches
		// both conditions but appears once.
		assertNombres(GenericFilter.filter(new String[]{"Ana", "S"}, new String[]{"nombre", "activo"}, true, true, personas()), "Ana", "Anabel", "Juan");
		assertNombres(GenericFilter.filter(new String[]{"Ana", "S"}, new String[]{"nombre", "activo"}, true, false, personas()), "Ana");
	}

	@Test
	public void arraysOfDifferentLengthsApplyNoCondition() throws Exception {
		String[] campos = new String[]{"nombre"};
		// When the arrays differ in length no condition applies, so AND keeps all four beans and
		// OR keeps none.
		assertNombres(GenericFilter.filter(new String[]{"Ana", "S"}, campos, true, false, personas()), "Ana", "Anabel", "Juan", "Mariano");
		assertNombres(GenericFilter.filter(new String[]{"Ana", "S"}, campos, true, true, personas()));
	}
}
