/*
 * Runs a sample query through ConsultaLoggerDG for ERROR entries between 10:00 and 15:30 on the
 * current date, asking for page 1 with 20 rows, and prints each entry's application and shown
 * message; any exception is printed instead of rethrown.
 */
package com.raltetix.loggers.asynch;

import com.raltetix.common.jee.model.PagedTableDTO;
import com.raltetix.loggers.asynch.delegate.ConsultaLoggerDG;
import com.raltetix.loggers.asynch.model.LogVO;
import com.raltetix.loggers.asynch.transfer.LogFilterDTO;

import java.util.Calendar;

public class TestMain {

	public static void main(String[] args) {
		try {
			PagedTableDTO<LogVO> logs = null;

			ConsultaLoggerDG dg = new ConsultaLoggerDG();

			LogFilterDTO filter = new LogFilterDTO();
			filter.setFecha(Calendar.getInstance());
			filter.setHoraFinal("15:30");
			filter.setHoraInicial("10:00");
			filter.setNivel("ERROR");

			logs = dg.consultarLogs(filter, 1, 20);

			for (LogVO log : logs) {
				System.out.print(log.getAplicacion() + ": " + log.getMensajeMostrar());
				System.out.println();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
