package com.ericsson.infra.jsystemLogCleaner;

import java.io.File;

public class ServerLogCleaner extends TrashCollector {

	@Override
	public boolean clean(File file) {
		
		// Reached when the entry no longer exists.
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
			// Every child is tried even after a failure; a non-empty directory cannot be deleted.
			for (File child : file.listFiles() ) {
				rt &= clean(child);
			}
			if(rt){
				rt&=file.delete();
			}
			return rt;
		}
	}

}
