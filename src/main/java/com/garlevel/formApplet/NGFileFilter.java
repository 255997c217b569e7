package com.garlevel.formApplet;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files of one extension.
 */
public class NGFileFilter extends FileFilter
{
	private String _strExtension;
	private String _strDescription;

	public NGFileFilter(String pExtension, String pDescription)
	{
		_strExtension = pExtension;
		_strDescription = pDescription;
	}

	public boolean accept(File pFile)
	{
		return pFile.isDirectory() || pFile.getName().toLowerCase().endsWith("." + _strExtension.toLowerCase());
	}

	public String getDescription()
	{
		return _strDescription;
	}
}
