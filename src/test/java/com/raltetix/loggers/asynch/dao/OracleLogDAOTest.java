/*
 * Exercises OracleLogDAO on an H2 database in Oracle mode that is opened fresh for each test. The
 * tests cover insert with a generated key, lookup and update by key, a row without class, method
 * or line, and inserting a collection. The connection is closed after each test without a commit.
 */
package com.raltetix.loggers.asynch.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.raltetix.loggers.asynch.model.LogVO;
import com.raltetix.stubs.OracleStandInDataSource;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Prueba el acceso a EXC_LOG sobre el stand-in de Oracle.
 */
public class OracleLogDAOTest {
    private Connection conn;
    private OracleLogDAO dao;

    @Before
    public void abrirConexion() throws SQLException {
        OracleStandInDataSource ds = new OracleStandInDataSource();
        // System.nanoTime in the name gives each test its own in-memory database, so rows from one
        // test never reach another.
        ds.setUrl("jdbc:h2:mem:dao" + System.nanoTime() + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
        conn = ds.getConnection();
        dao = new OracleLogDAO(conn);
    }

    @After
    public void cerrarConexion() throws SQLException {
        conn.close();
    }

    /**
     * Calendar.set leaves the milliseconds of the current clock in place, so they are cleared here
     * to make the creation time fully fixed, 2026-03-10 11:30:15.000.
     */
    private static LogVO nuevoLog(String mensaje) {
        Calendar fecha = Calendar.getInstance();
        fecha.set(2026, Calendar.MARCH, 10, 11, 30, 15);
        fecha.set(Calendar.MILLISECOND, 0);
        LogVO log = new LogVO();
        log.setAplicacion("ventas");
        log.setMensajeMostrar(mensaje);
        log.setMensajeCompleto("java.lang.IllegalStateException: " + mensaje);
        log.setLinea(42L);
        log.setMetodo("facturar");
        log.setClase("com.ejemplo.Ventas");
        log.setFechaCreacion(fecha);
        log.setNivel("ERROR");
        return log;
    }

    @Test
    public void insertaLeeYActualizaPorLlave() throws Exception {
        LogVO log = dao.insertar(nuevoLog("uno"));
        assertNotNull(log.getIdExcLog());

        LogVO criterio = new LogVO();
        criterio.setIdExcLog(log.getIdExcLog());
        LogVO leido = dao.findByPk(criterio);
        assertEquals(log, leido);
        assertEquals(log.getMensajeCompleto(), leido.getMensajeCompleto());

        leido.setMensajeMostrar("cambiado");
        dao.updateByPK(leido);
        assertEquals("cambiado", dao.findByPk(criterio).getMensajeMostrar());

        // The key one past the inserted one matches no row in this fresh database, so findByPk is
        // expected to return null rather than throw.
        criterio.setIdExcLog(log.getIdExcLog() + 1);
        assertNull(dao.findByPk(criterio));
    }

    @Test
    public void leeIgualUnRegistroSinUbicacion() throws Exception {
        LogVO log = nuevoLog("sin ubicacion");
        // Class, method and line are all null here, and the row read back must still equal the
        // inserted one; equals(null) must give false.
        log.setLinea(null);
        log.setMetodo(null);
        log.setClase(null);
        log = dao.insertar(log);

        LogVO criterio = new LogVO();
        criterio.setIdExcLog(log.getIdExcLog());
        assertEquals(log, dao.findByPk(criterio));
        assertFalse(log.equals(null));
    }

    @Test
    public void insertaCadaRegistroDeLaColeccion() throws Exception {
        dao.insertar(Arrays.asList(nuevoLog("uno"), nuevoLog("dos"), nuevoLog("tres")));

        // Counting distinct keys checks that each of the three inserts got its own ID_EXC_LOG, not
        // only that three rows exist. The count runs on the same connection, so it sees the rows
        // without a commit.
        ResultSet rst = conn.createStatement().executeQuery(
                "SELECT COUNT(DISTINCT ID_EXC_LOG) FROM EXC_LOG");
        rst.next();
        assertEquals(3, rst.getInt(1));
    }
}
