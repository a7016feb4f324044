/*
 * Writes and reads EXC_LOG rows for LogVO objects using Oracle named bind parameters such as
 * :aplicacion, which is why every statement is cast to OraclePreparedStatement. Insert, update and
 * select each have a private bind helper that maps LogVO fields to parameters, and a null field
 * becomes a typed SQL NULL. Selects map columns back through the aliases in SQL_SEL_BY_PK. Each
 * public method takes the connection from CommonDAO, closes only its own statement and result set
 * in finally, and turns any SQLException into a SystemException.
 */
package com.raltetix.loggers.asynch.dao;

import com.raltetix.common.converters.CalendarConverter;
import com.raltetix.common.jee.persistence.CommonDAO;
import com.raltetix.exception.ApplicationException;
import com.raltetix.exception.SystemException;
import com.raltetix.loggers.asynch.model.LogVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

import oracle.jdbc.OraclePreparedStatement;

import org.apache.log4j.Logger;

public final class OracleLogDAO extends CommonDAO {
    /**
     * Logs each statement with its LogVO at debug level, and an error line before a SQLException
     * is wrapped.
     */
    private static final Logger logger = Logger.getLogger(OracleLogDAO.class.getName());

    /**
     * ID_EXC_LOG is filled by SEQ_EXC_LOG.NEXTVAL inside the database, not taken from LogVO;
     * insertar(LogVO) reads it back as a generated key.
     */
    private static final String SQL_INS = "INSERT INTO EXC_LOG (APLICACION, MENSAJE_MOSTRAR, " +
            "LINEA, METODO, CLASE, FECHA_CREACION, NIVEL, ID_EXC_LOG,MENSAJE_COMPLETO) " +
        "VALUES (:aplicacion, :mensajeMostrar, :linea, :metodo, :clase, :fechaCreacion, :nivel, " +
            "SEQ_EXC_LOG.NEXTVAL,:mensajeCompleto)";
    /**
     * Overwrites every column, including with NULL when a field is null, on the row whose
     * ID_EXC_LOG equals :idExcLog.
     */
    private static final String SQL_UPD_BY_PK = "UPDATE EXC_LOG SET APLICACION = :aplicacion, " +
        "MENSAJE_MOSTRAR = :mensajeMostrar, LINEA = :linea, METODO = :metodo, CLASE = :clase, " +
        "FECHA_CREACION = :fechaCreacion, NIVEL = :nivel, MENSAJE_COMPLETO = :mensajeCompleto " +
            "WHERE ID_EXC_LOG = :idExcLog";
    /**
     * The column aliases must match the names read in buildVOForSelects.
     */
    private static final String SQL_SEL_BY_PK = "SELECT EXC_LOG.APLICACION aplicacion, " +
        "EXC_LOG.MENSAJE_MOSTRAR mensajeMostrar, EXC_LOG.LINEA linea, EXC_LOG.METODO metodo, " +
        "EXC_LOG.CLASE clase, EXC_LOG.FECHA_CREACION fechaCreacion, EXC_LOG.NIVEL nivel, " +
        "EXC_LOG.ID_EXC_LOG idExcLog, EXC_LOG.MENSAJE_COMPLETO mensajeCompleto FROM EXC_LOG " +
        "WHERE EXC_LOG.ID_EXC_LOG = :idExcLog ";

    public OracleLogDAO(Connection conn) {
        super(conn);
    }

    /**
     * Every named parameter of SQL_INS gets either a value or a typed NULL, so a LogVO whose
     * fields are all null still binds completely.
     */
    private void bindInsertStatementValues(PreparedStatement ps, LogVO logVO)
        throws SQLException {
        // The setXxxAtName methods exist only on the Oracle statement type; a statement of any
        // other type fails here with ClassCastException.
        OraclePreparedStatement stm = (OraclePreparedStatement) ps;

        if (logVO.getAplicacion() != null) {
            stm.setStringAtName("aplicacion", logVO.getAplicacion());

        } else {
            stm.setNullAtName("aplicacion", java.sql.Types.VARCHAR);
        }

        if (logVO.getMensajeMostrar() != null) {
            stm.setStringAtName("mensajeMostrar", logVO.getMensajeMostrar());

        } else {
            stm.setNullAtName("mensajeMostrar", java.sql.Types.VARCHAR);
        }

        if (logVO.getLinea() != null) {
            stm.setLongAtName("linea", logVO.getLinea());

        } else {
            stm.setNullAtName("linea", java.sql.Types.NUMERIC);
        }

        if (logVO.getMetodo() != null) {
            stm.setStringAtName("metodo", logVO.getMetodo());

        } else {
            stm.setNullAtName("metodo", java.sql.Types.VARCHAR);
        }

        if (logVO.getClase() != null) {
            stm.setStringAtName("clase", logVO.getClase());

        } else {
            stm.setNullAtName("clase", java.sql.Types.VARCHAR);
        }

        // The Calendar is converted to a java.sql.Timestamp so that time of day is kept along with
        // the date.
        if (logVO.getFechaCreacion() != null) {
            stm.setTimestampAtName("fechaCreacion",
                CalendarConverter.getSqlTimestampFromCalendar(logVO.getFechaCreacion()));

        } else {
            stm.setNullAtName("fechaCreacion", java.sql.Types.TIMESTAMP);
        }

        if (logVO.getNivel() != null) {
            // The level is stored upper-cased, so "error" is written as "ERROR".
            stm.setStringAtName("nivel", logVO.getNivel().toUpperCase());

        } else {
            stm.setNullAtName("nivel", java.sql.Types.VARCHAR);
        }

        if (logVO.getMensajeCompleto() != null) {
            stm.setStringAtName("mensajeCompleto", logVO.getMensajeCompleto());

        } else {
            stm.setNullAtName("mensajeCompleto", java.sql.Types.VARCHAR);
        }
    }

    /**
     * Binds the same fields as the insert plus idExcLog, which selects the row to update.
     */
    private void bindUpdateStatementValues(PreparedStatement ps, LogVO logVO)
        throws SQLException {
        OraclePreparedStatement stm = (OraclePreparedStatement) ps;

        if (logVO.getAplicacion() != null) {
            stm.setStringAtName("aplicacion", logVO.getAplicacion());

        } else {
            stm.setNullAtName("aplicacion", java.sql.Types.VARCHAR);
        }

        if (logVO.getMensajeMostrar() != null) {
            stm.setStringAtName("mensajeMostrar", logVO.getMensajeMostrar());

        } else {
            stm.setNullAtName("mensajeMostrar", java.sql.Types.VARCHAR);
        }

        if (logVO.getLinea() != null) {
            stm.setLongAtName("linea", logVO.getLinea());

        } else {
            stm.setNullAtName("linea", java.sql.Types.NUMERIC);
        }

        if (logVO.getMetodo() != null) {
            stm.setStringAtName("metodo", logVO.getMetodo());

        } else {
            stm.setNullAtName("metodo", java.sql.Types.VARCHAR);
        }

        if (logVO.getClase() != null) {
            stm.setStringAtName("clase", logVO.getClase());

        } else {
            stm.setNullAtName("clase", java.sql.Types.VARCHAR);
        }

        if (logVO.getFechaCreacion() != null) {
            stm.setTimestampAtName("fechaCreacion",
                CalendarConverter.getSqlTimestampFromCalendar(logVO.getFechaCreacion()));

        } else {
            stm.setNullAtName("fechaCreacion", java.sql.Types.TIMESTAMP);
        }

        if (logVO.getNivel() != null) {
            // Unlike the insert binding, the level is written exactly as given, without
            // upper-casing.
            stm.setStringAtName("nivel", logVO.getNivel());

        } else {
            stm.setNullAtName("nivel", java.sql.Types.VARCHAR);
        }

        // A null id binds NULL, and since ID_EXC_LOG = NULL is never true in SQL, the update then
        // matches no row.
        if (logVO.getIdExcLog() != null) {
            stm.setLongAtName("idExcLog", logVO.getIdExcLog());

        } else {
            stm.setNullAtName("idExcLog", java.sql.Types.NUMERIC);
        }

        if (logVO.getMensajeCompleto() != null) {
            stm.setStringAtName("mensajeCompleto", logVO.getMensajeCompleto());

        } else {
            stm.setNullAtName("mensajeCompleto", java.sql.Types.VARCHAR);
        }
    }

    /**
     * Binds only the key of the probe object; unlike the update binding, there is no null branch
     * here.
     */
    private void bindSelectStatementValues(PreparedStatement ps, LogVO logVO)
        throws SQLException {
        OraclePreparedStatement stm = (OraclePreparedStatement) ps;
        stm.setLongAtName("idExcLog", logVO.getIdExcLog());
    }

    /**
     * Fields whose column is null are left unset.
     */
    private void buildVOForSelects(ResultSet rst, LogVO logVO)
        throws SQLException {
        // Only non-null columns are copied, so those fields keep whatever the target LogVO already
        // held.
        if (rst.getString("aplicacion") != null) {
            logVO.setAplicacion(rst.getString("aplicacion"));
        }

        if (rst.getString("mensajeMostrar") != null) {
            logVO.setMensajeMostrar(rst.getString("mensajeMostrar"));
        }

        if (rst.getObject("linea") != null) {
            logVO.setLinea(rst.getLong("linea"));
        }

        if (rst.getString("metodo") != null) {
            logVO.setMetodo(rst.getString("metodo"));
        }

        if (rst.getString("clase") != null) {
            logVO.setClase(rst.getString("clase"));
        }

        if (rst.getTimestamp("fechaCreacion") != null) {
            logVO.setFechaCreacion(CalendarConverter.getCalendarFromSqlTimestamp(
                    rst.getTimestamp("fechaCreacion")));
        }

        if (rst.getString("nivel") != null) {
            logVO.setNivel(rst.getString("nivel"));
        }

        // The key is always copied, as a row found by key always has one.
        logVO.setIdExcLog(rst.getLong("idExcLog"));
        
        // Copied without a null check, so a NULL column leaves mensajeCompleto as null.
        logVO.setMensajeCompleto(rst.getString("mensajeCompleto"));
    }

    /**
     * Returns the same LogVO it was given, with idExcLog set from the sequence value; if the
     * driver returns no key row, the id is left as it was.
     */
    public LogVO insertar(LogVO logVO) throws ApplicationException {
        PreparedStatement ps = null;
        ResultSet rst = null;

        try {
            Connection conn = getConnection();
            // Naming ID_EXC_LOG asks the driver to return that column as the generated key, read
            // below as column 1.
            ps = conn.prepareStatement(SQL_INS, new String[] { "ID_EXC_LOG" });

            // Parametrizando datos.
            bindInsertStatementValues(ps, logVO);
            ps.executeUpdate();
            rst = ps.getGeneratedKeys();

            if (rst.next()) {
                logVO.setIdExcLog(rst.getLong(1));
            }

            logger.debug("[OracleLogDAO.insertar(LogVO)][" + SQL_INS + "][" + logVO + "]");

            return logVO;
        } catch (SQLException se) {
            logger.error("[ERROR][OracleLogDAO.insertar(LogVO)][" + SQL_INS + "][" + logVO + "]");
            throw new SystemException(0, se);
        } finally {
            // Closing failures are only logged as warnings, so they never replace the returned
            // value or the exception already thrown.
            if (rst != null) {
                try {
                    rst.close();
                } catch (SQLException se) {
                    logger.warn("Excepci?n al cerrar resultset: ", se);
                }
            }

            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException se) {
                    logger.warn("Excepci?n al cerrar statement: ", se);
                }
            }
        }
    }

    /**
     * Inserts the whole collection through Oracle update batching; generated ids are not read
     * back, so the LogVO objects keep their previous idExcLog. The collection must be non-null
     * because its size is read first.
     */
    public void insertar(Collection<LogVO> elementCollection)
        throws ApplicationException {
        OraclePreparedStatement ps = null;

        try {
            Connection conn = getConnection();
            ps = (OraclePreparedStatement) conn.prepareStatement(SQL_INS,
                    new String[] { "ID_EXC_LOG" });
            // Oracle batching sends the queued rows once their count reaches this value, so with 3
            // elements the third executeUpdate triggers the round trip, and sendBatch flushes
            // anything still queued.
            ps.setExecuteBatch(elementCollection.size());

            for (LogVO logVO : elementCollection) {
                // Parametrizando datos.
                bindInsertStatementValues(ps, logVO);
                logger.debug("[OracleLogDAO.insertar(Collection<LogVO>)][" + SQL_INS + "][" +
                    logVO + "]");

                // Agrega el registro al batch del prepared statement.
                ps.executeUpdate();
            }

            // Realizamos los inserts en un solo viaje.
            ps.sendBatch();
        } catch (SQLException se) {
            throw new SystemException(0, se);
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException se) {
                    logger.warn("Excepci?n al cerrar statement: ", se);
                }
            }
        }
    }

    /**
     * Returns the argument unchanged; the affected row count is ignored, so a key matching no row
     * still returns normally.
     */
    public LogVO updateByPK(LogVO logVO) throws ApplicationException {
        PreparedStatement ps = null;

        try {
            Connection conn = getConnection();

            ps = conn.prepareStatement(SQL_UPD_BY_PK);
            bindUpdateStatementValues(ps, logVO);
            ps.executeUpdate();
            logger.debug("[OracleLogDAO.updateByPK(LogVO)][" + SQL_UPD_BY_PK + "][" + logVO + "]");

            return logVO;
        } catch (SQLException se) {
            logger.error("[ERROR][OracleLogDAO.updateByPK(LogVO)][" + SQL_UPD_BY_PK + "][" +
                logVO + "]");
            throw new SystemException(0, se);
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException se) {
                    logger.warn("Excepci?n al cerrar statement: ", se);
                }
            }
        }
    }

    /**
     * Uses only the idExcLog of the argument as the key, and returns a new LogVO built from the
     * row, or null when no row has that key.
     */
    public LogVO findByPk(LogVO logVO) throws ApplicationException {
        PreparedStatement ps = null;
        ResultSet rst = null;
        LogVO logVOFound = null;

        try {
            Connection conn = getConnection();

            ps = conn.prepareStatement(SQL_SEL_BY_PK);
            bindSelectStatementValues(ps, logVO);
            rst = ps.executeQuery();

            // The key identifies at most one row, so only the first row is read.
            if (rst.next()) {
                logVOFound = new LogVO();
                buildVOForSelects(rst, logVOFound);
            }

            logger.debug("[OracleLogDAO.findByPk(LogVO)][" + SQL_SEL_BY_PK + "][" + logVO + "]");

            return logVOFound;
        } catch (SQLException se) {
            logger.error("[ERROR][OracleLogDAO.findByPk(LogVO)][" + SQL_SEL_BY_PK + "][" + logVO +
                "]");
            throw new SystemException(0, se);
        } finally {
            if (rst != null) {
                try {
                    rst.close();
                } catch (SQLException se) {
                    logger.warn(se);
                }
            }

            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException se) {
                    logger.warn(se);
                }
            }
        }
    }
}
