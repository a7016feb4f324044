/*
 * Each connection is a proxy over an H2 connection. prepareStatement has its SQL rewritten by
 * traducirBinds, and the statement is then wrapped by oracleStatement, which sets each named bind
 * at every position recorded for that name.
 */
package com.raltetix.stubs;

import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

import oracle.jdbc.OraclePreparedStatement;

import org.h2.Driver;

/**
 * STAND-IN del servidor Oracle, que no se puede tener en estas maquinas: un DataSource sin pool
 * sobre H2 en MODE=Oracle (base en memoria con DB_CLOSE_DELAY=-1) que crea el esquema EXC_LOG la
 * primera vez que se pide una conexion. Sus conexiones tienen autoCommit apagado y sus
 * prepareStatement devuelven un OraclePreparedStatement que traduce los binds por nombre
 * (":nombre") de Oracle a los posicionales de H2. No forma parte del jar principal.
 */
public class OracleStandInDataSource implements DataSource {
    private String url = "jdbc:h2:mem:EXC_LOG;MODE=Oracle;DB_CLOSE_DELAY=-1";
    private String user = "sa";
    private String password = "";
    private String script = "/sql/EXC_LOG.sql";
    private boolean esquemaCreado;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Recurso del classpath con el DDL que se ejecuta una sola vez.
     */
    public void setScript(String script) {
        this.script = script;
    }

    public Connection getConnection() throws SQLException {
        return getConnection(user, password);
    }

    public Connection getConnection(String user, String password) throws SQLException {
        Properties info = new Properties();
        info.setProperty("user", user);
        info.setProperty("password", password);
        final Connection conn = new Driver().connect(url, info);
        crearEsquema(conn);
        conn.setAutoCommit(false);
        return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { Connection.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (!method.getName().equals("prepareStatement")) {
                            return llamar(conn, method, args);
                        }
                        Map<String, List<Integer>> posiciones = new HashMap<String, List<Integer>>();
                        args[0] = traducirBinds((String) args[0], posiciones);
                        return oracleStatement((PreparedStatement) llamar(conn, method, args), posiciones);
                    }
                });
    }

    private synchronized void crearEsquema(Connection conn) throws SQLException {
        if (!esquemaCreado) {
            Statement stm = conn.createStatement();
            try {
                stm.execute("RUNSCRIPT FROM 'classpath:" + script + "'");
            } finally {
                stm.close();
            }
            esquemaCreado = true;
        }
    }

    /**
     * Cambia cada ":nombre" fuera de comillas por "?" y anota en que posiciones quedo cada nombre.
     */
    static String traducirBinds(String sql, Map<String, List<Integer>> posiciones) {
        StringBuilder result = new StringBuilder();
        boolean enComillas = false;
        int posicion = 0;

        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                enComillas = !enComillas;
            }
            if (!enComillas && c == '?') {
                posicion++;
            }
            if (enComillas || c != ':' || i + 1 == sql.length()
                    || !Character.isJavaIdentifierStart(sql.charAt(i + 1))) {
                result.append(c);
                continue;
            }
            int fin = i + 1;
            while (fin < sql.length() && Character.isJavaIdentifierPart(sql.charAt(fin))) {
                fin++;
            }
            String nombre = sql.substring(i + 1, fin).toUpperCase();
            if (!posiciones.containsKey(nombre)) {
                posiciones.put(nombre, new ArrayList<Integer>());
            }
            posiciones.get(nombre).add(++posicion);
            result.append('?');
            i = fin - 1;
        }
        return result.toString();
    }

    /**
     * Envuelve el statement de H2: cada xxxAtName llama al setter posicional xxx en todas las
     * posiciones de su nombre, y setExecuteBatch y sendBatch no hacen nada, como en ojdbc 19, donde
     * cada executeUpdate se ejecuta de inmediato.
     */
    private static OraclePreparedStatement oracleStatement(final PreparedStatement ps,
            final Map<String, List<Integer>> posiciones) {
        return (OraclePreparedStatement) Proxy.newProxyInstance(
                OracleStandInDataSource.class.getClassLoader(),
                new Class<?>[] { OraclePreparedStatement.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        String nombre = method.getName();
                        if (nombre.equals("setExecuteBatch")) {
                            return null;
                        }
                        if (nombre.equals("sendBatch")) {
                            return 0;
                        }
                        if (!nombre.endsWith("AtName")) {
                            return llamar(ps, method, args);
                        }
                        List<Integer> lugares = posiciones.get(((String) args[0]).toUpperCase());
                        if (lugares == null) {
                            throw new SQLException("Bind inexistente en la sentencia: " + args[0]);
                        }
                        Class<?>[] tipos = method.getParameterTypes().clone();
                        tipos[0] = int.class;
                        Method setter = PreparedStatement.class.getMethod(
                                nombre.substring(0, nombre.length() - "AtName".length()), tipos);
                        for (Integer lugar : lugares) {
                            args[0] = lugar;
                            llamar(ps, setter, args);
                        }
                        return null;
                    }
                });
    }

    /**
     * Unlike OracleDataSource, which keeps what is set, this stub never stores a log writer or
     * login timeout. getLogWriter always returns null and getLoginTimeout always returns 0.
     */
    public PrintWriter getLogWriter() {
        return null;
    }

    public void setLogWriter(PrintWriter out) {
    }

    public void setLoginTimeout(int seconds) {
    }

    public int getLoginTimeout() {
        return 0;
    }

    public Logger getParentLogger() {
        return Logger.getGlobal();
    }

    /**
     * JDBC has unwrap return the object and isWrapperFor return true when the instance implements
     * the interface. Here unwrap always throws and isWrapperFor always returns false, even for
     * DataSource.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLException("No envuelve a " + iface);
    }

    public boolean isWrapperFor(Class<?> iface) {
        return false;
    }

    private static Object llamar(Object destino, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(destino, args);
        } catch (InvocationTargetException ite) {
            throw ite.getCause();
        }
    }
}
