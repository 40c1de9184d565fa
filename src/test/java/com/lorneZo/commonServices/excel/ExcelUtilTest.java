/*
 * Exercises the workbook writer. Each inner list becomes one sheet, with row 0 holding one header
 * per bean field and each later row holding one bean, all written as text. A header comes from the
 * title table at the same index when that table has the field, and from the field name otherwise.
 * File, stream and byte outputs are each read back through POI and checked for the same cells.
 */
package com.lorneZo.commonServices.excel;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lorneZo.commonServices.Persona;

public class ExcelUtilTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * JUnit builds a new test instance for each method, so these fields start fresh every time.
	 */
	private final ExcelUtil<Persona> util = new ExcelUtil<Persona>();
	private final Persona ana = new Persona("Ana", 29, new GregorianCalendar(2021, 5, 1).getTime(), "S");

	/** A bean whose getDel and getAdt... getters are not columns. */
	public static class PersonaAuditada extends Persona {
		public PersonaAuditada() {
			super("Eva", 30, null, "S");
		}

		public String getDel() {
			return "X";
		}

		public String getAdtUsuario() {
			return "admin";
		}
	}

	private ArrayList<ArrayList<Persona>> hojas(Persona... personas) {
		ArrayList<ArrayList<Persona>> ret = new ArrayList<ArrayList<Persona>>();
		ret.add(new ArrayList<Persona>(Arrays.asList(personas)));
		return ret;
	}

	private ArrayList<Hashtable<String, String>> titulos() {
		Hashtable<String, String> titulos = new Hashtable<String, String>();
		titulos.put("nombre", "Nombre");
		titulos.put("alta", "Fecha de alta");
		ArrayList<Hashtable<String, String>> ret = new ArrayList<Hashtable<String, String>>();
		ret.add(titulos);
		return ret;
	}

	private List<String> cabecera(HSSFSheet sheet) {
		List<String> ret = new ArrayList<String>();
		HSSFRow row = sheet.getRow(0);
		// getLastCellNum is one past the last cell index, so the loop reads every header cell.
		for(int c=0; c<row.getLastCellNum(); c++){
			ret.add(row.getCell(c).getStringCellValue());
		}
		return ret;
	}

	/** Column order follows reflection, so the cell is found by its header text. */
	private String celda(HSSFSheet sheet, int fila, String titulo) {
		return sheet.getRow(fila).getCell(cabecera(sheet).indexOf(titulo)).getStringCellValue();
	}

	private void assertAna(InputStream in) throws Exception {
		HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
		assertEquals("Ana", celda(sheet, 1, "Nombre"));
		assertEquals("01/06/2021", celda(sheet, 1, "Fecha de alta"));
	}

	@Test
	public void getExcelWritesOneSheetPerListUnderATitledHeader() throws Exception {
		ArrayList<ArrayList<Persona>> hojas = hojas(ana);
		// The same list is added twice, which gives two sheets but only one title table, so the
		// second sheet falls back to field names.
		hojas.add(hojas.get(0));
		HSSFWorkbook wb = util.getExcel(hojas, titulos());
		assertEquals(2, wb.getNumberOfSheets());
		// Sheets are expected to be named by their index, so the second one is "1".
		assertEquals("1", wb.getSheetName(1));
		HSSFSheet sheet = wb.getSheetAt(0);
		// One header row plus one bean row gives 2.
		assertEquals(2, sheet.getPhysicalNumberOfRows());
		// edad has no entry in the title table, so its header stays "edad".
		assertEquals("29", celda(sheet, 1, "edad"));
		assertEquals("Ana", celda(sheet, 1, "Nombre"));
	}

	/** The file descriptors this process holds open. */
	private int abiertos() {
		// Counts the entries of /proc/self/fd, which exists only on Linux.
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void saveWorkbookToFileWritesAFilePoiReadsAndClosesIt() throws Exception {
		File desdeLista = carpeta.newFile("lista.xls");
		File desdeLibro = carpeta.newFile("libro.xls");
		HSSFWorkbook wb = util.getExcel(hojas(ana), titulos());
		// The count is taken after the files and the in-memory workbook already exist, so only
		// handles opened by the two saves can change it; an equal count afterwards shows both
		// saves closed their files.
		int abiertos = abiertos();
		util.saveWorkbookToFile(hojas(ana), desdeLista.getPath(), titulos());
		util.saveWorkbookToFile(wb, desdeLibro.getPath());
		assertEquals(abiertos, abiertos());
		assertAna(new FileInputStream(desdeLista));
		assertAna(new FileInputStream(desdeLibro));
	}

	@Test
	public void bytesAndStreamsHoldTheWorkbook() throws Exception {
		assertAna(new ByteArrayInputStream(util.getExcelOutputStream(hojas(ana), titulos()).toByteArray()));
		assertAna(new ByteArrayInputStream(util.getExcelBytes(hojas(ana), titulos())));
		// The method name is used exactly as the class spells it.
		assertAna(util.getExcelIntutStream(hojas(ana), titulos()));
	}

	@Test
	public void valuesAreWrittenAsText() throws Exception {
		// A null title list leaves every header as its field name, and Luis carries a null edad
		// and a null alta.
		HSSFSheet sheet = util.getExcel(hojas(ana, new Persona("Luis", null, null, "N")), null).getSheetAt(0);
		assertEquals("01/06/2021", celda(sheet, 1, "alta"));
		// The test expects "S" to be written as "Si" and "N" as "No".
		assertEquals("Si", celda(sheet, 1, "activo"));
		assertEquals("No", celda(sheet, 2, "activo"));
		assertEquals("", celda(sheet, 2, "edad"));
		// Null values become empty text in cells that still exist, not missing cells.
		assertEquals("", celda(sheet, 2, "alta"));
	}

	@Test
	public void headersTakeFieldNamesWhereNoTitleAndLeaveOutClassDelAndAdt() throws Exception {
		ArrayList<ArrayList<Persona>> hojas = hojas(new PersonaAuditada());
		hojas.add(hojas.get(0));
		HSSFWorkbook wb = util.getExcel(hojas, titulos());
		List<String> conTitulos = cabecera(wb.getSheetAt(0));
		List<String> sinTitulos = cabecera(wb.getSheetAt(1));
		Collections.sort(conTitulos);
		Collections.sort(sinTitulos);
		// getClass, getDel and getAdtUsuario produce no columns, so only the four Persona fields
		// remain.
		assertEquals(Arrays.asList("Fecha de alta", "Nombre", "activo", "edad"), conTitulos);
		assertEquals(Arrays.asList("activo", "alta", "edad", "nombre"), sinTitulos);
	}

	@Test
	public void anEmptyListGivesAnEmptySheet() throws Exception {
		ArrayList<ArrayList<Persona>> hojas = hojas(ana);
		// An empty list at index 0 yields a sheet with no rows at all, not even a header, while
		// the next sheet still gets a header and one row.
		hojas.add(0, new ArrayList<Persona>());
		HSSFWorkbook wb = util.getExcel(hojas, null);
		assertEquals(0, wb.getSheetAt(0).getPhysicalNumberOfRows());
		assertEquals(2, wb.getSheetAt(1).getPhysicalNumberOfRows());
	}
}
