package com.garlevel.formApplet.script.Comparison;

import com.garlevel.formApplet.script.Context;
import com.garlevel.formApplet.script.Expression;

/**
 * True when the left term is greater than the right one (as numbers when both read as numbers, else as
 * text with the case ignored).
 */
public class GreaterThanExpression implements Expression {

    private Expression _objLeft;
    private Expression _objRight;

    public GreaterThanExpression(Expression pLeft, Expression pRight) {
        _objLeft = pLeft;
        _objRight = pRight;
    }

    public void interpret(Context pContext) {
        pContext.addVariable(this , Boolean.valueOf(EqualsExpression.compare(_objLeft, _objRight, pContext) > 0));
    }
}
