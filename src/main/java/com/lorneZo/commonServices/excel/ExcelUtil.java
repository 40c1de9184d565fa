package com.lorneZo.commonServices.excel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Builds an HSSF workbook with one sheet per inner list. The columns are the public getters of
 * each row object.
 */
public class ExcelUtil<T>{ 
  
	
	/**
	 * A partir de un listado de listados devuelve un workbook de excel con hojas en función de los sublistados de la lista de listados
	 * Es esta lista de Hashtable se indican los títulos asociados a los campos de los objetos a exportar
	 * La clave del objeto Hashtable es el nombre del campo y el valor es el título
	 * CASO de NO añadir la lista de Hashtable se pondrán los nombres de los campos como cabecera
	 * @param list
	 * @param titulos
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public HSSFWorkbook getExcel(ArrayList<ArrayList<T>> list, ArrayList<Hashtable<String,String>> titulos) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		HSSFWorkbook wb = new HSSFWorkbook();
		//creamos los estilos
		HSSFCellStyle estiloCabecera = creaEstilo(wb, "Tahoma", 14, true);
	    HSSFCellStyle estiloDatos = creaEstilo(wb, "Tahoma", 10, false);
	    
		//iteramos el listado
		for(int h=0; h<list.size(); h++){
			
			Hashtable<String, String> titles = null;
			// Title tables are matched to sheets by index. A null or shorter titulos list leaves
			// those sheets with field-name headers.
			if(titulos!=null && titulos.size()>h){
				titles = titulos.get(h);
			}
			
			ArrayList<T> hoja = list.get(h);
			// Sheets are named by their index: "0", "1", and so on.
			HSSFSheet sheet = wb.createSheet(String.valueOf(h));
			// An empty inner list gives an empty sheet with no header row.
			for(int r=0; r<hoja.size(); r++){
				T registro = hoja.get(r);
				
				//obtenemos los getter del objeto del registro y los nombres de los campos a partir del nombre del getter
				ArrayList<Method> getters = this.getGetters(registro);
				Hashtable<String, String> campos = this.getFields(registro);
				
				//cargamos la cabecera
				if(r==0){
					//creamos la fila:
					HSSFRow row = sheet.createRow(r);
					for(int c=0; c<getters.size(); c++){
						HSSFCell cell = row.createCell(c);
						cell.setCellStyle(estiloCabecera);
						// For example, getFechaAlta gives the header "fechaAlta" unless titles
						// maps "fechaAlta" to another text.
						String titulo = campos.get(getters.get(c).getName());
						if(titles!=null){
							titulo = titles.get(titulo)==null?titulo:titles.get(titulo);
						}
						
						cell.setCellValue(new HSSFRichTextString(titulo));
					}
				}
					
				//cargamos los datos
				HSSFRow row = sheet.createRow(r+1);
				for(int c=0; c<getters.size(); c++){
					HSSFCell cell = row.createCell(c);
					cell.setCellStyle(estiloDatos);
					Method getter = getters.get(c);
					getter.setAccessible(true);
					Object value = getter.invoke(registro);

					if(value!=null){
						// Dates are written as dd/MM/yyyy text. Day 5 with Calendar.MONTH 2 gives
						// "05/03/" followed by the year.
						if(value instanceof Date){
							GregorianCalendar cal = new GregorianCalendar();
							cal.setTime((Date) value);
							String dia = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
							dia=dia.length()==1?"0"+dia:dia;
							// Calendar.MONTH empieza en 0
							String mes = String.valueOf(cal.get(Calendar.MONTH) + 1);
							mes=mes.length()==1?"0"+mes:mes;
							String anyo = String.valueOf(cal.get(Calendar.YEAR));
							cell.setCellValue(new HSSFRichTextString(dia+"/"+mes+"/"+anyo));	
						}else{
							//comprobamos si el campo tiene longitud 1
							if(value instanceof String && ((String) value).length()==1){
								//comprobamos si es S o N
								value = value.equals("S")?"Si":value;
								value = value.equals("N")?"No":value;
								
								cell.setCellValue(new HSSFRichTextString(value.toString()));
							}else{
								cell.setCellValue(new HSSFRichTextString(value.toString()));	
							}
						}
					}else{
						// A null value gives an empty cell.
						cell.setCellValue(new HSSFRichTextString(""));	
					}
				}
			}
		}
		
		return wb;
	}
	
	/**
	 * Only two styles are created per workbook, and every cell shares one of them.
	 */
	private HSSFCellStyle creaEstilo(HSSFWorkbook wb, String nomFuente, int tamanoFuente, boolean esNegrita){
    	 HSSFFont fuente = wb.createFont();
         fuente.setFontHeightInPoints((short)tamanoFuente);
         fuente.setFontName(nomFuente);
         if(esNegrita)
        	 fuente.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

         HSSFCellStyle estilo = wb.createCellStyle();
         estilo.setFont(fuente);
     
         return estilo;
    }

	
	private ArrayList<Method> getGetters(Object obj){
		ArrayList<Method> getters = new ArrayList<Method>();
		
		for(Method m: obj.getClass().getMethods()){
			boolean takeIt = true;
			// Excludes getClass, getDel and every method starting with getAdt from the columns.
			takeIt = !m.getName().equals("getClass")?takeIt:false;
			takeIt = !m.getName().equals("getDel")?takeIt:false;
			takeIt = !m.getName().startsWith("getAdt")?takeIt:false;
			
			if(m.getName().startsWith("get") && takeIt){
				
				getters.add(m);
			}
		}
				
		return getters;
	}
	
	private Hashtable<String,String> getFields(Object obj){
		ArrayList<Method> getters = this.getGetters(obj);
		
		Hashtable<String,String> gettersNames = new Hashtable<String,String>();	
		for(int i=0; i<getters.size(); i++){
			String name = getters.get(i).getName();
			// Drops "get" and lower-cases the next letter, so getNombre becomes nombre. The map
			// key is the full getter name.
			name = name.substring(3,4).toLowerCase();
			name+= getters.get(i).getName().substring(4,getters.get(i).getName().length());
			gettersNames.put(getters.get(i).getName(), name);
		}
		
		return gettersNames;
	}
	
	public void saveWorkbookToFile(HSSFWorkbook wb, String file) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, FileNotFoundException, IOException{
		//guardamos el workbook:
        FileOutputStream out = new FileOutputStream(file);
        try {
        	wb.write(out);
        } finally {
        	out.close();
        }
	}
	
	public void saveWorkbookToFile(ArrayList<ArrayList<T>> list, String file, ArrayList<Hashtable<String,String>> titulos) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, FileNotFoundException, IOException{
		HSSFWorkbook wb = this.getExcel(list, titulos);
		//guardamos el workbook:
        FileOutputStream out = new FileOutputStream(file);
        try {
        	wb.write(out);
        } finally {
        	out.close();
        }
	}

	/**
	 * The whole workbook is held in memory before it is returned.
	 */
	public ByteArrayOutputStream getExcelOutputStream(ArrayList<ArrayList<T>> list, ArrayList<Hashtable<String,String>> titulos) throws SQLException, Exception{
		HSSFWorkbook wb = this.getExcel(list, titulos);
		
		ByteArrayOutputStream ret = new ByteArrayOutputStream();
		wb.write(ret);
		return ret;
	}
	
	public byte[] getExcelBytes(ArrayList<ArrayList<T>> list, ArrayList<Hashtable<String,String>> titulos) throws SQLException, Exception{
		ByteArrayOutputStream out = getExcelOutputStream(list, titulos);
		return out.toByteArray();
	}
	
	public ByteArrayInputStream getExcelIntutStream(ArrayList<ArrayList<T>> list, ArrayList<Hashtable<String,String>> titulos) throws SQLException, Exception{
		byte[] bytes = getExcelBytes(list, titulos);
		return new ByteArrayInputStream(bytes);
	}
    
}
