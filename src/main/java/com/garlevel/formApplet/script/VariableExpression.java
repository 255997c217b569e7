/*
 * Binds one property of a named form control to the rule scripting layer, reading it into a
 * Context and writing values back through the ngfrmbld instance. interpret stores the property's
 * current value in the Context under this expression object itself as the key, which is how Rule
 * and assign fetch the result. Value and CellValue carry the control's data, Left, Top, Height and
 * Width are exchanged as integers, and Enabled, Visible, Readonly and Locked as booleans; property
 * names match regardless of case.
 */
package com.garlevel.formApplet.script;

import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.ngfrmbld;

import java.math.BigDecimal;

/**
 * This class represents a particular property of a control as a Expression term.
 */

public class VariableExpression implements Expression {

    private ngfrmbld _objNgfInstance;
    private String           _strControlName;
    private String           _strPropName;
    private int              _iColIndex;

    public VariableExpression(ngfrmbld pNgf, String pToken) {
        _objNgfInstance = pNgf;

        // Splits at the last dot, so "grid.col.Visible" gives control "grid.col" and property
        // "Visible"; a token with no dot makes substring(0, -1) throw.
        int iIndex = pToken.lastIndexOf('.');
        _strControlName = pToken.substring(0, iIndex);
        _strPropName = pToken.substring(iIndex + 1);
        _iColIndex = 0;
    }

    /**
     * Builds a CellValue term for column pCol of a list view, read from whichever row is current
     * when interpret runs.
     */
    public VariableExpression(ngfrmbld pNgf, String pLvwName, int pCol) {
        _objNgfInstance = pNgf;

        _strControlName = pLvwName;
        _strPropName = "CellValue";
        _iColIndex = pCol;
    }

    /**
     * Geometry properties are stored as decimal strings and boolean properties as Boolean; any
     * unrecognised property name stores false.
     */
    public void interpret(Context pContext) {
        try {
            if (_strPropName.equalsIgnoreCase("Value"))
                pContext.addVariable(this , _objNgfInstance.getNGValue(_strControlName));
            else if (_strPropName.equalsIgnoreCase("CellValue")) {
                NGListView objCtrl = (NGListView) _objNgfInstance.getAppletControl(_strControlName);
                // Stores the raw, unformatted cell value rather than the displayed text.
                pContext.addVariable(this , objCtrl.getUnformattedValueAt(objCtrl.getCurrentRow() , _iColIndex));

            }
            else if (_strPropName.equalsIgnoreCase("Left") || _strPropName.equalsIgnoreCase("Top") || _strPropName.equalsIgnoreCase("Height") || _strPropName.equalsIgnoreCase("Width"))
                pContext.addVariable(this , String.valueOf(getValueOfNumProperty()));
            else
                pContext.addVariable(this , getValueOfBoolProperty());
        }
        catch (Exception ex) {
            // On failure nothing is stored, so a later get for this key returns null.
            ex.printStackTrace();
        }
    }

    /**
     * Evaluates pExp into a fresh private Context, then writes that result into this expression's
     * own property.
     */
    public void assign(Expression pExp) {
        Context objContext = new Context();
        pExp.interpret(objContext);

        if (_strPropName.equalsIgnoreCase("Value")) {
            try {
                _objNgfInstance.setNGValue(_strControlName , objContext.get(pExp).toString());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else if (_strPropName.equalsIgnoreCase("Left") || _strPropName.equalsIgnoreCase("Top") || _strPropName.equalsIgnoreCase("Height") || _strPropName.equalsIgnoreCase("Width")) {
            try {
                // Parsing through BigDecimal accepts decimal text and truncates it, so "12.7" sets
                // 12.
                setNumProperty(new BigDecimal((String) objContext.get(pExp).toString()).intValue());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        else {
            try {
                // The other expression must have produced a Boolean here; any other result throws
                // and is only logged, leaving the control unchanged.
                setBoolProperty(((Boolean) objContext.get(pExp)).booleanValue());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private boolean getValueOfBoolProperty() {
        if (_strPropName.equalsIgnoreCase("Enabled"))
            return _objNgfInstance.isNGEnable(_strControlName);
        else if (_strPropName.equalsIgnoreCase("Visible")) {
            return _objNgfInstance.isNGVisible(_strControlName);
        }
        else if (_strPropName.equalsIgnoreCase("Readonly") || _strPropName.equalsIgnoreCase("Locked")) {
            return _objNgfInstance.isNGLocked(_strControlName);
        }
        else
            return false;
    }

    /**
     * Returns -1 for a name outside the four geometry properties, though interpret only calls it
     * for those four.
     */
    private int getValueOfNumProperty() {
        if (_strPropName.equalsIgnoreCase("Left"))
            return _objNgfInstance.getNGControlLeft(_strControlName);
        else if (_strPropName.equalsIgnoreCase("Top"))
            return _objNgfInstance.getNGControlTop(_strControlName);
        else if (_strPropName.equalsIgnoreCase("Height"))
            return _objNgfInstance.getNGControlHeight(_strControlName);
        else if (_strPropName.equalsIgnoreCase("Width"))
            return _objNgfInstance.getNGControlWidth(_strControlName);
        else
            return -1;
    }

    /**
     * Property names other than Enabled, Visible, Readonly and Locked are ignored.
     */
    private void setBoolProperty(boolean pValue) {
        if (_strPropName.equalsIgnoreCase("Enabled"))
            _objNgfInstance.setNGEnable(_strControlName , pValue);
        else if (_strPropName.equalsIgnoreCase("Visible"))
            _objNgfInstance.setNGVisible(_strControlName , pValue);
        else if (_strPropName.equalsIgnoreCase("Readonly") || _strPropName.equalsIgnoreCase("Locked")) {
            _objNgfInstance.setNGLocked(_strControlName , pValue);
        }
    }

    private void setNumProperty(int pValue) {
        if (_strPropName.equalsIgnoreCase("Left"))
            _objNgfInstance.setNGControlLeft(_strControlName , pValue);
        else if (_strPropName.equalsIgnoreCase("Top"))
            _objNgfInstance.setNGControlTop(_strControlName , pValue);
        else if (_strPropName.equalsIgnoreCase("Height"))
            _objNgfInstance.setNGControlHeight(_strControlName , pValue);
        else if (_strPropName.equalsIgnoreCase("Width"))
            _objNgfInstance.setNGControlWidth(_strControlName , pValue);
    }

}
