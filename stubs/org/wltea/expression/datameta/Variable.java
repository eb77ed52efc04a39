/*
 * Stand-in for IK Expression's variable (org.wltea.expression.datameta.Variable), which Maven
 * Central does not serve: a name bound to a value, as PaymentContext hands it to
 * ExpressionEvaluator.
 */
package org.wltea.expression.datameta;

public class Variable {

    private final String name;
    private final Object value;

    private Variable(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public static Variable createVariable(String name, Object value) {
        return new Variable(name, value);
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
