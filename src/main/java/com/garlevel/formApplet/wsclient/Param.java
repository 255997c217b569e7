package com.garlevel.formApplet.wsclient;

import com.garlevel.formApplet.Controls.IArrayControl;
import com.garlevel.formApplet.ngfrmbld;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

/**
 * This class represents a parameter either for input or return data. The parameter can be simple/complex or array type.
 */
public class Param
{
    /**
     * Not set by addChild; the reader sets it. When the parent is an array, this parameter reads
     * its value from the parent's current row instead of from the form.
     */
    private Param _objParent;

    private String _strParamName;

    private String _strMappedControl;

    private boolean _bArray;

    private List _lsChildParams = new ArrayList(5);

    /**
     * Filled only when this array parameter is written or read; it holds the control found by the
     * last such call.
     */
    private IArrayControl _objArrayHost;

    /**
     * Row being serialized; child parameters read it through getMappedValue(String). It is reset
     * to 0 after each serialization.
     */
    private int _iCurrRow;

    /**
     * Creates a new instance of the Param.
     * @param pName - The name of the parameter.
     */
    public Param(String pName)
    {
        setParamName(pName);
    }

    /**
     * Gets the type of the parameter. The parameter can be either simple/complex or array.
     * @return True, if the parameter is array else false.
     */
    public boolean isArray()
    {
        return _bArray;
    }

    /**
     * Sets type of the parameter. The parameter can be either simple/complex or array.
     * @param pArray - True, if the parameter is array else false.
     */
    public void setArray(boolean pArray)
    {
        _bArray = pArray;
    }

    /**
     * Gets the UC of tha mapped control. if the parameter is simple this contains only control name or if the parameter is array it contains symbolic name of the array control.
     * @return UC of tha mapped control.
     */
    public String getMappedControl()
    {
        return _strMappedControl;
    }

    /**
     * Sets UC of tha mapped control. if the parameter is simple this contains only control name or if the parameter is array it contains symbolic name of the array control.
     * @param pMappedControl - UC of tha mapped control.
     */
    public void setMappedControl(String pMappedControl)
    {
        _strMappedControl = pMappedControl;
    }

    /**
     * Gets the name of the parameter.
     * @return The name of the parameter.
     */
    public String getParamName()
    {
        return _strParamName;
    }

    /**
     * Sets the name of the parmaeter.
     * @param pParamName - Name of the parameter.
     */
    public void setParamName(String pParamName)
    {
        _strParamName = pParamName;
    }

    /**
     * Gets the parent of this parameter. If this parameter is a child of some other parameter the reference to that parameter is returned else null.
     * @return the parent of this parameter.
     */
    public Param getParent()
    {
        return _objParent;
    }

    /**
     * Sets the parent of this parameter.
     * @param pParent - the parent of this parameter.
     */
    public void setParent(Param pParent)
    {
        _objParent = pParent;
    }

    /**
     * Gets the value from the mapped control.
     * @param pElement - element name to get value from.
     * @return the value from the mapped control.
     */
    public String getMappedValue(String pElement)
    {
        // Valid only after this array parameter has found its host control, that is, during
        // appendParamXml or after setDataInMappedControl; before that the host is null.
        return _objArrayHost.getElementValue(_iCurrRow, pElement);
    }

    /**
     * Gets the value from the mapped control.
     * @param pFormObject - runtime form
     * @return the value from the mapped control.
     */
    private String getMappedValue(ngfrmbld pFormObject)
    {
        // A child of an array parameter treats its mapped control as a column name in the parent's
        // current row, not as a form control.
        if(getParent() != null && getParent().isArray())
        {
            return getParent().getMappedValue(getMappedControl());
        }
        // A blank mapping yields null, which produces an empty element.
        if(getMappedControl() == null || getMappedControl().trim().length() == 0)
            return null;
        else
            return pFormObject.getNGValue(getMappedControl());
    }

    /**
     * appends the XML equivalent of this parameter to specified xml element.
     * @param pFormObject - runtime form
     * @param pRoot - the xml element the data to be appended to.
     */
    public void appendParamXml(ngfrmbld pFormObject, Element pRoot)
    {
        if(isArray())
        {
            try
            {
                JComponent comp = pFormObject.getTargetControl(getMappedControl());
                // If the mapped control is missing or is not an array control, nothing at all is
                // appended for this parameter.
                if(comp instanceof IArrayControl)
                {
                    _objArrayHost = (IArrayControl)comp;
                    // With no rows, one element with no text is still emitted, so the parameter is
                    // present in the request.
                    if(_objArrayHost.getRowCount() != 0)
                    {
                        // The row counter is a field rather than a local, so child parameters
                        // serialized inside the loop read the same row. Three rows give three
                        // sibling elements with this parameter's name.
                        for(_iCurrRow = 0; _iCurrRow < _objArrayHost.getRowCount(); _iCurrRow++)
                        {
                            appendParamXml(pFormObject, pRoot, _objArrayHost.getElementValue(_iCurrRow));
                        }
                    }
                    else
                    {
                        appendParamXml(pFormObject, pRoot, null);
                    }
                }
            }
            finally
            {
                // Reset even on an exception, so a later child lookup does not start from a stale
                // row.
                _iCurrRow = 0;
            }
        }
        else
        {
            appendParamXml(pFormObject, pRoot, getMappedValue(pFormObject));
        }
    }

    /**
     * appends the XML equivalent of this parameter to specified xml element.
     * @param pFormObject - runtime form
     * @param pRoot - the xml element the data to be appended to.
     * @param pValue - the value to be appended in the xml element.
     */
    private void appendParamXml(ngfrmbld pFormObject, Element pRoot, String pValue)
    {
        // The parameter name becomes the element name, so it must be a valid XML name or XOM
        // throws.
        Element nodeParam = new Element(getParamName());
        // Child parameters take precedence, so a complex parameter's own value is ignored.
        if(_lsChildParams.size() > 0)
        {
            for(int iParamIndex = 0; iParamIndex < _lsChildParams.size(); iParamIndex++)
            {
                Param objChildParam = (Param)_lsChildParams.get(iParamIndex);
                objChildParam.appendParamXml(pFormObject, nodeParam);
            }
        }
        else if(pValue != null)
        {
            nodeParam.appendChild(pValue);
        }
        pRoot.appendChild(nodeParam);
    }

    /**
     * appends the XML equivalent of this return parameter to specified xml element.
     * @param pRoot - the xml element the data to be appended to.
     */
    public void appendRetXml(Element pRoot)
    {
        // Builds the return template. Each element carries its own name as text, and leaves also
        // get isMapped="true". A leaf named Amount gives <Amount isMapped="true">Amount</Amount>;
        // a complex one holds its name as text before its child elements.
        Element nodeParam = new Element(getParamName());
        if(_lsChildParams.size() > 0)
        {
            nodeParam.appendChild(getParamName());
            for(int iParamIndex = 0; iParamIndex < _lsChildParams.size(); iParamIndex++)
            {
                Param objChildParam = (Param)_lsChildParams.get(iParamIndex);
                objChildParam.appendRetXml(nodeParam);
            }
        }
        else
        {
            nodeParam.addAttribute(new Attribute("isMapped", "true"));
            nodeParam.appendChild(getParamName());
        }

        pRoot.appendChild(nodeParam);
    }

    /**
     * Adds the specified parameter to the list of immediate child parameters.
     * @param pChild - the child parameter.
     */
    public void addChild(Param pChild)
    {
        _lsChildParams.add(pChild);
    }

    /**
     * Sets the value in mapped control.
     * @param pFormObject - runtime form
     * @param pRoot - the xml element containing data to to be set.
     */
    public void setDataInMappedControl(ngfrmbld pFormObject, Element pRoot)
    {
        if(isArray())
        {
            JComponent comp = pFormObject.getTargetControl(getMappedControl());
            if(comp instanceof IArrayControl)
            {
                _objArrayHost = (IArrayControl)comp;
                // Existing rows are cleared first, so the control ends up holding exactly the
                // returned rows, or none.
                _objArrayHost.clear();
                // Every element named after this parameter under pRoot becomes one row, in
                // document order.
                Elements nodeRows = pFormObject.getChildElements(pRoot, getParamName());
                for(int iRow = 0; iRow < nodeRows.size(); iRow++)
                {
                    Element nodeRow = nodeRows.get(iRow);
                    if(!_lsChildParams.isEmpty())
                    {
                        for(int iParamIndex = 0; iParamIndex < _lsChildParams.size(); iParamIndex++)
                        {
                            Param objChildParam = (Param)_lsChildParams.get(iParamIndex);
                            // Nested arrays and complex children are filled from the row element
                            // through their own mapping, not through this host's columns.
                            if(objChildParam.isArray() || objChildParam._lsChildParams.size() > 0)
                            {
                                objChildParam.setDataInMappedControl(pFormObject, nodeRow);
                            }
                            else
                            {
                                Element nodeCol = nodeRow.getFirstChildElement(objChildParam.getParamName());
                                String strValue = null;
                                // A missing column element writes null into that cell.
                                if(nodeCol != null)
                                    strValue = nodeCol.getValue();
                                _objArrayHost.setElementValue(iRow, objChildParam.getMappedControl(), strValue);
                            }
                        }
                    }
                    else
                    {
                        // Without child parameters, the row element's whole text becomes the cell
                        // value.
                        _objArrayHost.setElementValue(iRow, nodeRow.getValue());
                    }
                }
            }
        }
        else
        {
            if(_lsChildParams.size() > 0)
            {
                for(int iParamIndex = 0; iParamIndex < _lsChildParams.size(); iParamIndex++)
                {
                    Param objChildParam = (Param)_lsChildParams.get(iParamIndex);
                    // A missing element leaves all child controls unchanged.
                    Element objMappedNode = pRoot.getFirstChildElement(getParamName());
                    if(objMappedNode != null)
                    {
                        objChildParam.setDataInMappedControl(pFormObject, objMappedNode);
                    }
                }
            }
            else if(getMappedControl() == null || getMappedControl().trim().length() == 0)
            {
                // A parameter without a mapped control is skipped on return.
                return;
            }
            else
            {
                String strValue = null;
                Element nodeParam = pRoot.getFirstChildElement(getParamName());
                if(nodeParam != null)
                    strValue = nodeParam.getValue();
                pFormObject.setNGValue(getMappedControl(), strValue);
            }
        }
    }//setDataInMappedControl()
}
