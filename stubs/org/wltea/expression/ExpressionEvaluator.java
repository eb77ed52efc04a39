/*
 * Stand-in for IK Expression's evaluator (org.wltea.expression.ExpressionEvaluator), which Maven
 * Central does not serve. It evaluates the arithmetic rules PaymentContext.evaluateCoin is given
 * (e.g. "money*0.8", "(money-100)/10"): numbers, the bound variables, + - * / %, unary minus and
 * parentheses, computed as decimals. Anything else is rejected with IllegalArgumentException.
 */
package org.wltea.expression;

import org.wltea.expression.datameta.Variable;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses by recursive descent: sum calls product, and product calls unary and operand, so * / %
 * bind tighter than + and -, and a parenthesis starts again at sum. For example, "(money-100)/10"
 * with money 250 gives 150/10 = 15.
 */
public class ExpressionEvaluator {

    public static Object evaluate(String expression, List<Variable> variables) {
        Map<String, BigDecimal> values = new HashMap<String, BigDecimal>();
        if (variables != null) {
            for (Variable v : variables) {
                // Every value must read as a number; a string variable fails here with
                // NumberFormatException, whereas IK Expression accepts string variables.
                values.put(v.getName(), new BigDecimal(String.valueOf(v.getValue())));
            }
        }
        Parser parser = new Parser(expression, values);
        BigDecimal result = parser.sum();
        parser.skipSpaces();
        if (parser.pos < expression.length()) {
            throw new IllegalArgumentException("unexpected '" + expression.charAt(parser.pos) + "' in " + expression);
        }
        return result;
    }

    private static final class Parser {
        private final String text;
        private final Map<String, BigDecimal> values;
        int pos;

        Parser(String text, Map<String, BigDecimal> values) {
            this.text = text;
            this.values = values;
        }

        void skipSpaces() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private boolean take(char c) {
            skipSpaces();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        BigDecimal sum() {
            BigDecimal left = product();
            while (true) {
                if (take('+')) {
                    left = left.add(product());
                } else if (take('-')) {
                    left = left.subtract(product());
                } else {
                    return left;
                }
            }
        }

        private BigDecimal product() {
            BigDecimal left = unary();
            while (true) {
                if (take('*')) {
                    left = left.multiply(unary());
                } else if (take('/')) {
                    left = left.divide(unary(), MathContext.DECIMAL64);
                } else if (take('%')) {
                    left = left.remainder(unary());
                } else {
                    return left;
                }
            }
        }

        private BigDecimal unary() {
            if (take('-')) {
                return unary().negate();
            }
            if (take('+')) {
                return unary();
            }
            return operand();
        }

        private BigDecimal operand() {
            if (take('(')) {
                BigDecimal inner = sum();
                if (!take(')')) {
                    throw new IllegalArgumentException("missing ')' in " + text);
                }
                return inner;
            }
            skipSpaces();
            int start = pos;
            if (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                    pos++;
                }
                return new BigDecimal(text.substring(start, pos));
            }
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
                pos++;
            }
            String name = text.substring(start, pos);
            if (name.isEmpty() || !values.containsKey(name)) {
                throw new IllegalArgumentException("unknown operand '" + name + "' in " + text);
            }
            return values.get(name);
        }
    }
}
