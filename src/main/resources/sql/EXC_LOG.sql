-- Esquema de la tabla de logs EXC_LOG: la llena el JMSAppenderMDBean (OracleLogDAO) y la
-- consulta el ConsultaLoggerBean (OracleExcLogROE). Las longitudes son las de LogVO.
CREATE TABLE EXC_LOG (
    ID_EXC_LOG       NUMBER(18)    NOT NULL,
    APLICACION       VARCHAR2(50),
    MENSAJE_MOSTRAR  VARCHAR2(500),
    LINEA            NUMBER(6),
    METODO           VARCHAR2(50),
    CLASE            VARCHAR2(200),
    FECHA_CREACION   DATE          NOT NULL,
    NIVEL            VARCHAR2(50)  NOT NULL,
    MENSAJE_COMPLETO CLOB,
    CONSTRAINT PK_EXC_LOG PRIMARY KEY (ID_EXC_LOG)
);

CREATE SEQUENCE SEQ_EXC_LOG START WITH 1 INCREMENT BY 1;
