/*
 * Interprets both conditions into the shared Context, then stores TRUE for this node if either
 * stored result equals Boolean.TRUE. Both sides are always evaluated, and any result that is not a
 * Boolean counts as false.
 */
package com.garlevel.formApplet.script.Comparison;

import com.garlevel.formApplet.script.Context;
import com.garlevel.formApplet.script.Expression;

/**
 * True when either condition holds.
 */
public class OrExpression implements Expression {

    private Expression _objLeft;
    private Expression _objRight;

    public OrExpression(Expression pLeft, Expression pRight) {
        _objLeft = pLeft;
        _objRight = pRight;
    }

    public void interpret(Context pContext) {
        _objLeft.interpret(pContext);
        _objRight.interpret(pContext);
        pContext.addVariable(this , Boolean.valueOf(Boolean.TRUE.equals(pContext.get(_objLeft))
            || Boolean.TRUE.equals(pContext.get(_objRight))));
    }
}
