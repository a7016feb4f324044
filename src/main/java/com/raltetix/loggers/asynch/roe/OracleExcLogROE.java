/*
 * Reads exception-log rows from the exc_log table through the connection passed to the constructor
 * and kept by CommonROE. consultarLogs wraps the filtered query in a rownum window to return one
 * page of LogVO objects, each built by buildResult, while countLogs runs the same filter as a
 * count so callers can size the pages. Both bind level and a date-plus-hour range by name, add an
 * application condition only when the filter has a non-blank one, turn SQLException into
 * SystemException, and close their own result set and statement.
 */
package com.raltetix.loggers.asynch.roe;

import com.raltetix.common.converters.CalendarConverter;
import com.raltetix.common.jee.persistence.CommonROE;
import com.raltetix.exception.ApplicationException;
import com.raltetix.exception.SystemException;
import com.raltetix.loggers.asynch.model.LogVO;
import com.raltetix.loggers.asynch.transfer.LogFilterDTO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

import oracle.jdbc.OraclePreparedStatement;

import org.apache.log4j.helpers.LogLog;

public class OracleExcLogROE extends CommonROE {
	/**
	 * Opening part of the rownum-based pagination wrapper.
	 */
	private static final String SQL_PAGINADO_INICIAL = 
		"SELECT B.* FROM "+
		"    (   "+
		"    SELECT   rownum rn, A.*  "+
		"    FROM    ( ";
    
    /**
     * Closing part of the rownum-based pagination wrapper.
     */
    private static final String SQL_PAGINADO_FINAL = 
    	"    ) A "+
    	"    WHERE  rownum <= :regFinal "+
    	"  ) B WHERE   rn > :regInicial ";
	
	/**
	 * Ends with a trailing space so an appended "and ..." condition joins cleanly; the to_date
	 * mask must match the "dd-MM-yyyy" plus hour strings bound below.
	 */
	private static final String SQL = 
		"select l.id_exc_log,"+
		"\t\t    l.nivel,"+
		"\t\t\t\t    l.fecha_creacion,"+
		"\t\t    l.clase,"+
		"\t\t\t\t    l.metodo,"+
		"\t\t\t\t    l.linea,"+
		"\t\t\t\t    l.mensaje_mostrar,"+
		"\t\t    l.mensaje_completo,"+
		"\t\t    l.aplicacion"+
		"\t\t\t from exc_log l"+
		"\t\t\t\t where l.nivel = :PNivel"+
		"\t and l.fecha_creacion between"+
		"\t    to_date(:PFechaInicial, 'DD-MM-YYYY HH24:mi') and "+
		"    to_date(:PFechaFinal, 'DD-MM-YYYY HH24:mi') ";
	
	/**
	 * Keep this filter identical to SQL, otherwise the count no longer matches the rows paged by
	 * consultarLogs.
	 */
	private static final String SQL_COUNT = 
		"select count(0) cantidad"+
		"\t from exc_log l"+
		"\t\t\t\t where l.nivel = :PNivel"+
		"\t and l.fecha_creacion between"+
		"\t    to_date(:PFechaInicial, 'DD-MM-YYYY HH24:mi') and "+
		"    to_date(:PFechaFinal, 'DD-MM-YYYY HH24:mi') ";
	
	public OracleExcLogROE(Connection conn){
		super(conn);
	}
	
	public Collection<LogVO> consultarLogs(LogFilterDTO filter, Integer pag, Integer numRegs) throws ApplicationException {
		OraclePreparedStatement ps = null;
		ResultSet rst= null;
		StringBuilder sql = new StringBuilder();
		boolean filtroAplicacion=false;
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		Collection<LogVO> resultado = new ArrayList<LogVO>();
		
		try {			
			// Pages start at 1: pag=3, numRegs=20 gives regFinal=60 and regInicial=40, so rows 41
			// to 60 come back.
			int regFinal = pag.intValue()*numRegs.intValue();
			int regInicial = numRegs.intValue()*(pag.intValue()-1);
			
			sql.append(SQL_PAGINADO_INICIAL);
			sql.append(SQL);
			
			// A null, empty or whitespace-only application means no application filter; the
			// condition must be appended before SQL_PAGINADO_FINAL so it lands inside the inner
			// query.
			if(filter.getAplicacion()!=null && !filter.getAplicacion().trim().equals("")){
				sql.append("and l.aplicacion = :PAplicacion ");	
				filtroAplicacion = true;
			} 						
			
			sql.append(SQL_PAGINADO_FINAL);
			
			LogLog.debug("<<ExcLogROE.consultarLogs>>SQL: "+sql);
			
			ps = (OraclePreparedStatement)super.getConnection().prepareStatement(sql.toString());
			// Only the day of getFecha is used, so both bounds fall on that day and differ only by
			// getHoraInicial and getHoraFinal, which must be in HH24:mi form.
			String dateFormated = dateFormat.format(filter.getFecha().getTime());
			ps.setStringAtName("PNivel",filter.getNivel());
			ps.setStringAtName("PFechaInicial", (dateFormated+" "+filter.getHoraInicial()));
			ps.setStringAtName("PFechaFinal", (dateFormated+" "+filter.getHoraFinal()));
			// The PAplicacion name exists in the SQL only when the condition was appended, so it
			// is bound only then.
			if(filtroAplicacion){
				ps.setStringAtName("PAplicacion", filter.getAplicacion());
			}
			
			ps.setIntAtName("regInicial", regInicial);
			ps.setIntAtName("regFinal",regFinal);
			
			
			rst = ps.executeQuery();

			while (rst.next()) {								
				resultado.add(buildResult(rst));
			}
												
		}catch (SQLException se){
			// The built SQL is logged with the cause before the failure is rethrown as
			// SystemException.
			LogLog.error("[ERROR]<<ExcLogROE.consultarLogs>>SQL: "+sql, se);
			throw new SystemException(0, se);		
		}finally {
			// Result set is closed before its statement; close failures are only warned so they
			// never replace the result or the original exception.
			if (rst != null) {
				try {
					rst.close();
				} catch (SQLException se) {
					LogLog.warn("Error cerrando coneccion: ", se);
				}
			}
			
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException se) {
					LogLog.warn("Error cerrando coneccion: ", se);
				}
			}
		}
		
		return resultado;
	}
	
	public Integer countLogs(LogFilterDTO filter) throws ApplicationException {
		OraclePreparedStatement ps = null;
		ResultSet rst= null;
		StringBuilder sql = new StringBuilder();
		boolean filtroAplicacion=false;
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		Integer resultado = 0;
				
		try {								
			sql.append(SQL_COUNT);
			
			if(filter.getAplicacion()!=null && !filter.getAplicacion().trim().equals("")){
				sql.append("and l.aplicacion = :PAplicacion ");	
				filtroAplicacion = true;
			} 						
						
			LogLog.debug("<<ExcLogROE.countLogs>>SQL: "+sql);
			
			ps = (OraclePreparedStatement)super.getConnection().prepareStatement(sql.toString());
			
			String dateFormated = dateFormat.format(filter.getFecha().getTime());
			ps.setStringAtName("PNivel",filter.getNivel());
			ps.setStringAtName("PFechaInicial", (dateFormated+" "+filter.getHoraInicial()));
			ps.setStringAtName("PFechaFinal", (dateFormated+" "+filter.getHoraFinal()));
			if(filtroAplicacion){
				ps.setStringAtName("PAplicacion", filter.getAplicacion());
			}
			
			rst = ps.executeQuery();

			// A count query yields one row; if none comes back the method returns 0.
			if (rst.next()) {								
				resultado = rst.getInt("cantidad");				
			}
												
		}catch (SQLException se){
			LogLog.error("[ERROR]<<ExcLogROE.countLogs>>SQL: "+sql, se);
			throw new SystemException(0, se);		
		}finally {
			if (rst != null) {
				try {
					rst.close();
				} catch (SQLException se) {
					LogLog.warn("Error cerrando coneccion: ", se);
				}
			}
			
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException se) {
					LogLog.warn("Error cerrando coneccion: ", se);
				}
			}
		}
		
		return resultado;
	}
	
	/**
	 * Maps the current row without moving the cursor. linea is checked through getObject because
	 * getLong returns 0 for SQL NULL, and this keeps a missing line as null.
	 */
	private LogVO buildResult(ResultSet rst) throws SQLException {
		LogVO vo = new LogVO();
		vo.setAplicacion(rst.getString("aplicacion"));
		vo.setClase(rst.getString("clase"));
		vo.setFechaCreacion(CalendarConverter.getCalendarFromSqlTimestamp(rst.getTimestamp("fecha_creacion")));
		vo.setIdExcLog(rst.getLong("id_exc_log"));
		vo.setLinea(rst.getObject("linea") == null ? null : rst.getLong("linea"));
		vo.setMensajeCompleto(rst.getString("mensaje_completo"));
		vo.setMensajeMostrar(rst.getString("mensaje_mostrar"));
		vo.setMetodo(rst.getString("metodo"));
		vo.setNivel(rst.getString("nivel"));		
		return vo;
	}
	

}
