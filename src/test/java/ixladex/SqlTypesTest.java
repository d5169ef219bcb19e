/*
 * Checks SqlTypes.getRealType (source engine, target engine, type, length, scale) in both
 * directions, covering unsigned and decimal types, plus the special rules: SMALLINT of length 1
 * becomes BOOLEAN, a 300-long varchar becomes TEXT, and an unknown type yields INCONNU.
 */
package ixladex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SqlTypesTest {

    @Test
    void conversionDansLesDeuxSens() {
        assertEquals("INT4", SqlTypes.getRealType("mysql", "postgresql", "INT UNSIGNED", 11, 0));
        assertEquals("NUMERIC(8,2)", SqlTypes.getRealType("mysql", "postgresql", "DECIMAL", 8, 2));
        assertEquals("INT(10)", SqlTypes.getRealType("postgresql", "mysql", "int4", 10, 0));
    }

    @Test
    void reglesParticulieres() {
        assertEquals("BOOLEAN", SqlTypes.getRealType("mysql", "mysql", "SMALLINT", 1, 0));
        assertEquals("TEXT", SqlTypes.getRealType("postgresql", "mysql", "varchar", 300, 0));
        assertEquals("INCONNU", SqlTypes.getRealType("mysql", "postgresql", "GEOMETRY", 0, 0));
    }
}
