package com.garlevel.formApplet.script;

/**
 * This is the class which represents a rule. Each rule will have following two components which determine what action to take
 * <ul>
 * <li>List of Expression object which determines the conditions for this rule.</li>
 * <li> List of Action objects which determines what to do.</li>
 * </ul>
*/

public class Rule implements Action {

    private Expression[] _objExpression;
    private Action[]     _objActions;

    public Rule(Expression[] pExp, Action[] pActions) {
        _objExpression = pExp;
        _objActions = pActions;
    }

    public void execute() {
        try {
            // A new context on every run, so results from an earlier run are never reused.
            Context objValue = new Context();
            for (int iExp = 0; iExp < _objExpression.length; iExp++) {
                _objExpression[iExp].interpret(objValue);
                // If nothing was stored, or the value is not a Boolean, this throws. The outer
                // catch then ends the rule with no action run.
                Boolean bResult = (Boolean) objValue.get(_objExpression[iExp]);
                // Every expression must be true. The first false one stops the rule. With no
                // expressions, the actions always run.
                if (!bResult.booleanValue())
                    return;
            }

            for (int iAct = 0; iAct < _objActions.length; iAct++) {
                // Each action is caught on its own, so one failing action does not stop the ones
                // after it.
                try {
                    _objActions[iAct].execute();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

};
