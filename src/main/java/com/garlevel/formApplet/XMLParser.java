package com.garlevel.formApplet;

/**
 * A lenient reader of the small XML documents the form exchanges (field-value bags, work-item
 * data, command replies). Values are the raw inner markup of an element, so an element's value
 * can be handed to another parser; a value of text alone has its entities decoded. It has one
 * read position, used by getFirstValueOf and getNextValueOf; setInputXML puts it back at the start.
 */
public class XMLParser
{
	private String _strXml = "";
	private int _iPosition;

	public void setInputXML(String pXml)
	{
		_strXml = pXml == null ? "" : pXml;
		_iPosition = 0;
	}

	/** true when the input holds markup */
	public boolean validateXML()
	{
		return _strXml.trim().startsWith("<") && _strXml.indexOf('>') != -1;
	}

	/** the inner markup of the first element pTag, or "" when there is none */
	public String getValueOf(String pTag)
	{
		int[] iRange = find(pTag, 0);
		return iRange == null ? "" : text(iRange);
	}

	/** the number of elements pTag */
	public int getNoOfFields(String pTag)
	{
		int iCount = 0;
		int[] iRange = find(pTag, 0);
		while (iRange != null)
		{
			iCount++;
			iRange = find(pTag, iRange[2]);
		}
		return iCount;
	}

	/** the first element pTag; the read position moves past it */
	public String getFirstValueOf(String pTag)
	{
		_iPosition = 0;
		return getNextValueOf(pTag);
	}

	/** the next element pTag from the read position, or "" when there is none */
	public String getNextValueOf(String pTag)
	{
		int[] iRange = find(pTag, _iPosition);
		if (iRange == null)
			return "";
		_iPosition = iRange[2];
		return text(iRange);
	}

	/** the Value of the Field whose Name is pName, the case ignored; null when there is none */
	public String getFieldValue(String pName)
	{
		XMLParser objField = getField(pName);
		return objField == null ? null : objField.getValueOf("Value");
	}

	/** the ValueList of the Field whose Name is pName, or null */
	public String getValueListXml(String pName)
	{
		XMLParser objField = getField(pName);
		return objField == null ? null : objField.getValueOf("ValueList");
	}

	private String text(int[] pRange)
	{
		String strValue = _strXml.substring(pRange[0], pRange[1]);
		if (strValue.indexOf('<') != -1)
			return strValue;
		return strValue.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	/** a parser of the Field whose Name is pName, the case ignored; null when there is none */
	private XMLParser getField(String pName)
	{
		int[] iRange = find("Field", 0);
		while (iRange != null)
		{
			XMLParser objField = new XMLParser();
			objField.setInputXML(_strXml.substring(iRange[0], iRange[1]));
			if (objField.getValueOf("Name").trim().equalsIgnoreCase(pName))
				return objField;
			iRange = find("Field", iRange[2]);
		}
		return null;
	}

	/**
	 * The element pTag at or after pFrom: start and end of its inner markup and the end of the
	 * element; null when there is none. Elements of the same name inside it are skipped.
	 */
	private int[] find(String pTag, int pFrom)
	{
		int iStart = openTag(pTag, pFrom);
		if (iStart == -1)
			return null;
		int iInner = _strXml.indexOf('>', iStart) + 1;
		if (_strXml.charAt(iInner - 2) == '/')
			return new int[] { iInner, iInner, iInner };
		String strClose = "</" + pTag + ">";
		int iDepth = 1;
		int iPos = iInner;
		while (true)
		{
			int iClose = _strXml.indexOf(strClose, iPos);
			if (iClose == -1)
				return new int[] { iInner, _strXml.length(), _strXml.length() };
			int iOpen = openTag(pTag, iPos);
			if (iOpen != -1 && iOpen < iClose)
			{
				iPos = _strXml.indexOf('>', iOpen) + 1;
				if (_strXml.charAt(iPos - 2) != '/')
					iDepth++;
				continue;
			}
			if (--iDepth == 0)
				return new int[] { iInner, iClose, iClose + strClose.length() };
			iPos = iClose + strClose.length();
		}
	}

	private int openTag(String pTag, int pFrom)
	{
		String strOpen = "<" + pTag;
		int iPos = _strXml.indexOf(strOpen, pFrom);
		while (iPos != -1)
		{
			int iNext = iPos + strOpen.length();
			if (iNext < _strXml.length() && _strXml.indexOf('>', iNext) != -1)
			{
				char c = _strXml.charAt(iNext);
				if (c == '>' || c == '/' || Character.isWhitespace(c))
					return iPos;
			}
			iPos = _strXml.indexOf(strOpen, iNext);
		}
		return -1;
	}
}
