/*
 * Deletes a file, or a directory depth-first, and returns whether everything under it was removed.
 */
package com.ericsson.infra.jsystemLogCleaner;

import java.io.File;

public class ServerLogCleaner extends TrashCollector {

	@Override
	public boolean clean(File file) {
		
		if(!file.isFile() && !file.isDirectory()){
			LogGenerator.report(file.getAbsolutePath() +
					"\n Not a file or directory!\n The file/directory maybe not exists");
			return false;
		}
		boolean rt = true;
		if(!file.isDirectory()){
			return file.delete();
		}
		else{
			File[] children = file.listFiles();
			if(children == null){
				return false;
			}
			// Because &= is not short-circuit, clean runs on every child even after a failure. The
			// directory itself is deleted only if all of its children went.
			for (File child : children ) {
				rt &= clean(child);
			}
			if(rt){
				rt&=file.delete();
			}
			return rt;
		}
	}

}
