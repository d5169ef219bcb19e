/*
 * Translates a column type name between MySQL and PostgreSQL using two parallel tables whose rows
 * match by index. getRealType keeps the first word of the input name and finds its first row in
 * the source table. It then reads the row at the same index in the target table and builds the
 * result from that row's name, plus optional "(size" and ",precision)" parts. Each row holds a
 * name, a flag for writing a size and a flag for writing a precision. Both tables are rebuilt on
 * every call, so calls share no state, and a row added to one table needs a partner at the same
 * index in the other.
 */
package ixladex;

import java.util.ArrayList;

public class SqlTypes {

    /**
     * Private so that the class is used only through its static method.
     */
    private SqlTypes() {
    }
    /**
     *
     * @param sgbdIn ("mysql" pour MySQL, sinon PostgreSQL)
     * @param sgbdOut ("mysql" pour MySQL, sinon PostgreSQL)
     * @param typeIn Type de données SQL en entrée (DECIMAL, VARCHAR, TEXT, ...)
     * @param size Taille du type de données SQL en entrée
     * @param preci Précision du type de données SQL en entrée
     * @return Chaine de caractère correspondant au type de données SQL en sortie ("INCONNU" s'il est inconnu)
     */
    public static String getRealType(String sgbdIn, String sgbdOut, String typeIn, int size, int preci){
        // Both tables have 26 rows, and the shared index depends on them keeping the same length
        // and order.
        ArrayList<ArrayList<Object>> mysqlT = getMysqlTypes(),
                pgT = getPostGTypes();
        // An empty size part and an empty precision part give a type written without parentheses,
        // such as TEXT.
        String realName = "",
                realPrec = "",
                realSize = "",
                realType = "";
        // Only the first space-separated word is kept and upper-cased, so "int4 not null" is
        // looked up as "INT4".
        typeIn = typeIn.split(" ")[0].toUpperCase();
        boolean estTrouve = false;
        int i = 0;
        //Identification du type via son index dans le tableau de référence
        if(sgbdIn.equals("mysql")){
            // The loop condition stops at the first match, so where a name repeats in a table
            // (PostgreSQL INT2, INT4, TEXT, BYTEA, TIMESTAMP), the earliest row decides the index.
            for(i = 0 ; i < mysqlT.size() && !estTrouve ; i++){
                if(mysqlT.get(i).get(0).equals(typeIn)){
                    estTrouve = true;
                }
            }
        }else{
            for(i = 0 ; i < pgT.size() && !estTrouve ; i++){
                if(pgT.get(i).get(0).equals(typeIn)){
                    estTrouve = true;
                }
            }
        }
        if(estTrouve){
            //La boucle a incrémenté l'index une fois de trop
            if( i > 0){
                // A match always leaves i at least 1, so this always steps back to the matched
                // row; for example, DECIMAL matched at row 7 leaves i at 8, which is brought back
                // to 7.
                i--;
            }
            //Le premier INT2 de PostgreSQL répond au TINYINT : un INT2 (2 octets) est un SMALLINT
            if(!sgbdIn.equals("mysql") && typeIn.equals("INT2")){
                // Moves i from 0 to 1, so MySQL output becomes SMALLINT(size) rather than TINYINT;
                // when the target is PostgreSQL, row 1 is INT2 again, so the result is unchanged.
                i++;
            }
            //Recherche du type correspondant dans la bd d'arrivée (même index)
            if(sgbdOut.equals("mysql")){
                // Row layout is index 0 for the name, 1 for the size flag and 2 for the precision
                // flag, and these casts rely on it.
                realName = (String) mysqlT.get(i).get(0);
                if((boolean) mysqlT.get(i).get(1)){
                    realSize = "(" + size;
                    // When the precision flag is false, only the closing parenthesis is added,
                    // giving "(size)".
                    if((boolean) mysqlT.get(i).get(2)){
                        realPrec  = ","+preci+")";
                    }else {
                        realPrec = ")";
                    }
                }
            }else{
                // Example: MySQL DECIMAL with size 10 and preci 2 lands on row 7, NUMERIC, where
                // both flags are true, giving "NUMERIC(10,2)". MySQL INT lands on row 2, INT4,
                // where both flags are false, giving plain "INT4".
                realName = (String) pgT.get(i).get(0);
                if((boolean) pgT.get(i).get(1)){
                    realSize = "(" + size;
                    if((boolean) pgT.get(i).get(2)){
                        realPrec  = ","+preci+")";
                    }else {
                        realPrec = ")";
                    }
                }
            }
            //Un SMALLINT ou un TINYINT (lu comme booléen) de taille 1 devient un BOOLEAN
            if((realName.equals("SMALLINT") || typeIn.equals("TINYINT")) && size == 1){
                // This runs after the lookup, so it overrides the built parts. PostgreSQL INT2
                // with size 1 to MySQL lands on SMALLINT and becomes BOOLEAN. MySQL TINYINT with
                // size 1 becomes BOOLEAN for either target, because this test reads the input
                // name.
                realName = "BOOLEAN";
                realPrec = "";
                realSize = "";
            }
            //Un VARCHAR de plus de 255 caractères devient un TEXT
            if(realName.equals("VARCHAR") && size > 255){
                // Example: PostgreSQL VARCHAR with size 300 maps to row 11, whose parts would give
                // "VARCHAR(300)"; they are dropped here for plain "TEXT", while size 255 stays
                // "VARCHAR(255)".
                realName = "TEXT";
                realPrec = "";
                realSize = "";
            }
            // The parts are joined in this order, for example "DECIMAL" + "(10" + ",2)".
            realType = realName+realSize+realPrec;
        }else{
            // Returned when the first word matches no row of the source table, whatever sgbdOut
            // is.
            realType = "INCONNU";
        }
        return realType;
    }

    /**
     * MySQL table; each row is paired with the PostgreSQL row at the same index, so rows must not
     * be reordered or inserted on one side only.
     */
    private static ArrayList<ArrayList<Object>> getMysqlTypes(){
        ArrayList<ArrayList<Object>> allTypes = new ArrayList<>();

        ArrayList<Object> Type = new ArrayList<>(3);
        Type.add("TINYINT");
        Type.add(true);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("SMALLINT");
        Type.add(true);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("INT");
        Type.add(true);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("MEDIUMINT");
        Type.add(true);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("BIGINT");
        Type.add(true);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("FLOAT");
        Type.add(true);
        Type.add(true);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("REAL");
        Type.add(true);
        Type.add(true);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("DECIMAL");
        Type.add(true);
        Type.add(true);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("NUMERIC");
        Type.add(true);
        Type.add(true);
        allTypes.add(Type);

        // DOUBLE has both flags false, so PostgreSQL FLOAT8 becomes bare "DOUBLE" and the size and
        // precision are ignored.
        Type = new ArrayList<>(3);
        Type.add("DOUBLE");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("CHAR");
        Type.add(true);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("VARCHAR");
        Type.add(true);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("TEXT");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("SMALLTEXT");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("LONGTEXT");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("BLOB");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("TINYBLOB");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("MEDIUMBLOB");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("LONGBLOB");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("BOOL");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("BIT");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("DATE");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("TIME");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("DATETIME");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("YEAR");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("TIMESTAMP");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        return allTypes;
    }

    /**
     * PostgreSQL table in the same 26-row order; names repeat where several MySQL types share one
     * PostgreSQL type, as in rows 12 to 14, which are all TEXT. Because lookup takes the first
     * match, PostgreSQL TEXT maps back to MySQL TEXT, BYTEA to BLOB, TIMESTAMP to DATETIME, and
     * FLOAT4 to FLOAT with size and precision, for example "FLOAT(12,0)".
     */
    private static ArrayList<ArrayList<Object>> getPostGTypes(){
        ArrayList<ArrayList<Object>> allTypes = new ArrayList<>();

        // Rows 0 and 1 are both INT2; from PostgreSQL input, row 1 is reached only through the
        // INT2 shift in getRealType.
        ArrayList<Object> Type = new ArrayList<>(3);
        Type.add("INT2");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("INT2");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("INT4");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("INT4");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("INT8");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("FLOAT4");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("FLOAT4");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("NUMERIC");
        Type.add(true);
        Type.add(true);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("NUMERIC");
        Type.add(true);
        Type.add(true);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("FLOAT8");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("BPCHAR");
        Type.add(true);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("VARCHAR");
        Type.add(true);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("TEXT");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("TEXT");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("TEXT");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("BYTEA");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("BYTEA");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("BYTEA");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("BYTEA");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("BOOL");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        // BIT keeps a size on this side, so MySQL BIT with size 8 becomes "BIT(8)", while the
        // reverse gives bare "BIT".
        Type = new ArrayList<>(3);
        Type.add("BIT");
        Type.add(true);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("DATE");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("TIME");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("TIMESTAMP");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("TIMESTAMP");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        Type = new ArrayList<>(3);
        Type.add("TIMESTAMP");
        Type.add(false);
        Type.add(false);
        allTypes.add(Type);

        return allTypes;
    }
}
