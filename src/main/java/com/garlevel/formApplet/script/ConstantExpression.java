package com.garlevel.formApplet.script;

/**
 * A constant term of a rule's condition, such as the value a list-view cell is compared with.
 */
public class ConstantExpression implements Expression {

    private String _strValue;

    public ConstantExpression(String pValue) {
        _strValue = pValue;
    }

    public void interpret(Context pContext) {
        pContext.addVariable(this , _strValue);
    }
}
