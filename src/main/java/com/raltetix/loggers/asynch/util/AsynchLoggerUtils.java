/*
 * Returns every LogLevelType constant in declaration order as a new modifiable list, sized up
 * front to the number of constants.
 */
package com.raltetix.loggers.asynch.util;

import com.raltetix.loggers.asynch.type.LogLevelType;

import java.util.ArrayList;
import java.util.Collection;

public class AsynchLoggerUtils {
	
	public Collection<LogLevelType> getAllLogLevelTypes(){
		ArrayList<LogLevelType> types = new ArrayList<LogLevelType>(LogLevelType.values().length);
		for(LogLevelType tp:LogLevelType.values()){
			types.add(tp);
		}
		return types;
	}
}
