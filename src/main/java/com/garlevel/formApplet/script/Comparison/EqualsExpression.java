package com.garlevel.formApplet.script.Comparison;

import com.garlevel.formApplet.script.Context;
import com.garlevel.formApplet.script.Expression;

import java.math.BigDecimal;

/**
 * True when both terms have the same value: as numbers when both read as numbers, else as text
 * with the case ignored.
 */
public class EqualsExpression implements Expression {

    private Expression _objLeft;
    private Expression _objRight;

    public EqualsExpression(Expression pLeft, Expression pRight) {
        _objLeft = pLeft;
        _objRight = pRight;
    }

    public void interpret(Context pContext) {
        pContext.addVariable(this , Boolean.valueOf(compare(_objLeft, _objRight, pContext) == 0));
    }

    /**
     * Interprets both terms and compares their values: negative, zero or positive as the left one
     * is less than, equal to or greater than the right one.
     */
    static int compare(Expression pLeft, Expression pRight, Context pContext) {
        pLeft.interpret(pContext);
        pRight.interpret(pContext);
        String strLeft = String.valueOf(pContext.get(pLeft)).trim();
        String strRight = String.valueOf(pContext.get(pRight)).trim();
        try {
            return new BigDecimal(strLeft).compareTo(new BigDecimal(strRight));
        }
        catch (NumberFormatException ex) {
            return strLeft.compareToIgnoreCase(strRight);
        }
    }
}
