/*
 * Stores settings and small files for the app. Key/value settings go through the default
 * SharedPreferences held in a static field, and every put or clear commits at once. Files live in
 * the app's private files directory: writeFile appends, readFile returns the whole content, and
 * removeFile deletes by name with fallbacks.
 */
package com.belrelia.dtefmobile;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings({ "deprecation", "unused" })
public class CConfig extends ContextWrapper {
	public static final String PREFS_CONFIG = "DTEFMobileConfig";
	Context context;
	// Static, so all instances share it; each new CConfig replaces it with the default preferences
	// of its own context.
	static SharedPreferences spConfig;

	public CConfig(Context context) {
		super(context);
		spConfig = PreferenceManager.getDefaultSharedPreferences(this);
		this.context = context;
	}

	public void setConfigName(String strName) {
	}

	public String getString(String field, String defaultValue) {
		return spConfig.getString(field, defaultValue);
	}

	public String getString(String field) {
		return spConfig.getString(field, "");
	}

	// commit writes synchronously, so a value put here is persisted by the time the call returns;
	// clearString and putBoolean behave the same way.
	public void putString(String field, String strValue) {
		SharedPreferences.Editor editor = spConfig.edit();
		editor.putString(field, strValue);
		editor.commit();
	}
	
	public void clearString(String field) {
		SharedPreferences.Editor editor = spConfig.edit();
		editor.remove(field);
		editor.commit();		
	}

	public Boolean getBoolean(String field, Boolean bDefault) {
		return spConfig.getBoolean(field, bDefault);
	}

	public void putBoolean(String field, Boolean bValue) {
		SharedPreferences.Editor editor = spConfig.edit();
		editor.putBoolean(field, bValue);
		editor.commit();
	}

	// Opens the file in append mode, so writing "a" then "b" leaves "ab". Bytes use the platform
	// default charset. Returns false on any exception, true otherwise.
	public boolean writeFile(String nameFile, String value) {
		File diretorio = new File(context.getFilesDir(), nameFile);
		Log.d("[writeFile]", "Diretorio: " + diretorio.getAbsolutePath());
		Log.d("[writeFile]", "nameFile: " + nameFile);
		Log.d("[writeFile]", "value: " + value);
		try {
			FileOutputStream fileOutput = new FileOutputStream(diretorio, true);
			fileOutput.write(value.getBytes());
			fileOutput.close();
			return true;
		} catch (Exception e) {
			Log.e("[writeFile]", "exception: " + e.getMessage());
			return false;
		}
	}
	public String readFile( String nameFile )
	{
		File diretorio = new File(context.getFilesDir(), nameFile);
		Log.d("[readFile]","Diretorio: "+diretorio.getAbsolutePath());
	    FileInputStream inputStream = null;
	    String  conteudo  = "";
	    try {
	        inputStream = new FileInputStream(diretorio);
	        // The buffer is sized from the file length and filled by one read call. A missing or
	        // unreadable file yields "".
	        byte[] conteudo_binario = new byte[(int) diretorio.length()]; 
	        inputStream.read(conteudo_binario);
	        conteudo = new String(conteudo_binario);          

	    } catch (FileNotFoundException e) { 
	        Log.e("[readFile]","File not found" + e);
	    } catch (IOException e) {
	        Log.e("[readFile]","Exception while reading file " + e);
	    } finally { 
	        if (inputStream != null) {
	            try {
	                inputStream.close();
	            } catch (IOException e) {
	                Log.e("[readFile]","Error while closing stream: " + e); 
	            }
	        }
	    }
	    return conteudo;
	}
	// Tries File.delete, then deletion through the canonical path, then Context.deleteFile by
	// name. Returns false only if an IOException is thrown, for example by getCanonicalFile;
	// otherwise returns true.
	public boolean removeFile(String nameFile){
	  File diretorio = new File(context.getFilesDir(), nameFile);
	  System.out.println("[removeFile] Diretorio: "+diretorio.getAbsolutePath());
		System.out.println("[removeFile] nameFile: "+nameFile);

		try {
			  diretorio.delete();
		      if (diretorio.exists()) {
		          diretorio.getCanonicalFile().delete();
		          if(diretorio.exists()){
		        	  System.out.println("Arquivo: " + diretorio.getName());
		        	  context.getApplicationContext().deleteFile(diretorio.getName());
		          }
		      }
		} catch(FileNotFoundException e) {
			System.out.println("[removeFile] arquivo nao encontrado: " + e);
			return false;
		} catch(IOException e) {
			System.out.println("[removeFile] exception ao apagar arquivo: " + e);
			return false;
		}
		return true;
	}

}
