-- Stand-in for the app's web server (its Scripts/*.php and image files), used by the tests and the
-- start command: the tables behind the scripts. Loaded by servidor.ServidorPrueba into an in-memory
-- H2 database whose collation ignores accents and case (so 'San Jose' finds 'San José').
-- Column names are the JSON keys the app reads; towns are linked by name (nombre_ciudad).

CREATE TABLE ciudad (
    id_ciudad INT PRIMARY KEY,
    nombre_ciudad VARCHAR(100) NOT NULL,
    lema_ciudad VARCHAR(200),
    departamento_ciudad VARCHAR(100),
    descripcion_ciudad VARCHAR(2000),
    habitantes_ciudad VARCHAR(50),
    altitud_ciudad VARCHAR(50),
    temperatura_ciudad VARCHAR(50),
    clima_ciudad VARCHAR(50),
    extension_ciudad VARCHAR(50),
    telefono_hospital_ciudad VARCHAR(20),
    telefono_policia_ciudad VARCHAR(20),
    telefono_bomberos_ciudad VARCHAR(20),
    telefono_defensacivil_ciudad VARCHAR(20),
    foto_ciudad VARCHAR(100)
);

CREATE TABLE sitio (
    id_sitio INT PRIMARY KEY,
    id_ciudad INT NOT NULL REFERENCES ciudad (id_ciudad),
    nombre_sitio VARCHAR(100) NOT NULL,
    descripcion_sitio VARCHAR(2000),
    direccion_sitio VARCHAR(200),
    lat_sitio VARCHAR(30),
    lon_sitio VARCHAR(30),
    foto_sitio VARCHAR(100)
);

-- One row per company. The Golden and Premiun columns are simply left null for smaller packages.
-- nombre_usuario_empresa / contrasena_usuario_empresa: the advertiser account, if any.
CREATE TABLE empresa (
    id_empresa INT PRIMARY KEY,
    paquete_empresa VARCHAR(20) NOT NULL,
    nombre_empresa VARCHAR(100) NOT NULL,
    categoria_empresa VARCHAR(50) NOT NULL,
    subcategoria_empresa VARCHAR(100),
    descripcion_empresa VARCHAR(2000),
    direccion_empresa VARCHAR(200),
    telefono_empresa VARCHAR(20),
    lat_empresa DOUBLE PRECISION,
    lon_empresa DOUBLE PRECISION,
    ciudad_empresa VARCHAR(100) NOT NULL,
    horario_empresa VARCHAR(200),
    fotos_empresa VARCHAR(100),
    calificacion_satisfecho INT DEFAULT 0 NOT NULL,
    calificacion_insatisfecho INT DEFAULT 0 NOT NULL,
    llamadas_usuarios INT DEFAULT 0 NOT NULL,
    visitas_usuarios INT DEFAULT 0 NOT NULL,
    celular_empresa VARCHAR(20),
    email_empresa VARCHAR(100),
    facebook_empresa VARCHAR(100),
    whatsapp_empresa VARCHAR(20),
    twitter_empresa VARCHAR(100),
    instagram_empresa VARCHAR(100),
    youtube_empresa VARCHAR(100),
    fotos_galeria INT DEFAULT 0 NOT NULL,
    celular_2_empresa VARCHAR(20),
    web_empresa VARCHAR(200),
    visitas_web_usuarios INT DEFAULT 0 NOT NULL,
    cotizaciones_usuarios INT DEFAULT 0 NOT NULL,
    nombre_usuario_empresa VARCHAR(50) UNIQUE,
    contrasena_usuario_empresa VARCHAR(50)
);

CREATE TABLE comentario (
    id_comentario INT AUTO_INCREMENT PRIMARY KEY,
    id_empresa INT NOT NULL REFERENCES empresa (id_empresa),
    usuario_comentario VARCHAR(100),
    fecha_comentario VARCHAR(20),
    descripcion_comentario VARCHAR(2000),
    avatar_comentario VARCHAR(20),
    respuesta_comentario VARCHAR(2) DEFAULT 'No' NOT NULL,
    fecha_respuesta_comentario VARCHAR(20),
    descripcion_respuesta_comentario VARCHAR(2000)
);

-- banner = 'Si' puts the promotion in the main screen's banner (image also under Banner/).
CREATE TABLE promocion (
    id_promocion INT PRIMARY KEY,
    id_empresa INT NOT NULL REFERENCES empresa (id_empresa),
    nombre_promocion VARCHAR(100),
    descripcion_promocion VARCHAR(2000),
    fecha_apertura_promocion VARCHAR(20),
    fecha_cierre_promocion VARCHAR(20),
    imagen_promocion VARCHAR(100),
    banner VARCHAR(2) DEFAULT 'No' NOT NULL
);

CREATE TABLE novedad (
    id_novedad INT PRIMARY KEY,
    id_empresa INT NOT NULL REFERENCES empresa (id_empresa),
    nombre_novedad VARCHAR(100),
    descripcion_novedad VARCHAR(2000),
    fecha_novedad VARCHAR(20)
);

CREATE TABLE catalogo (
    id_item INT PRIMARY KEY,
    id_empresa INT NOT NULL REFERENCES empresa (id_empresa),
    nombre_item VARCHAR(100),
    descripcion_item VARCHAR(2000),
    valor_item VARCHAR(30),
    foto_item VARCHAR(100)
);

-- tipo_clasificado is Productos or Servicios; the last three columns belong to one type each.
CREATE TABLE clasificado (
    id_clasificado INT PRIMARY KEY,
    tipo_clasificado VARCHAR(20) NOT NULL,
    categoria_clasificado VARCHAR(50) NOT NULL,
    nombre_clasificado VARCHAR(100) NOT NULL,
    ofertante_clasificado VARCHAR(100),
    valor_clasificado VARCHAR(30),
    ciudad_clasificado VARCHAR(100) NOT NULL,
    descripcion_clasificado VARCHAR(2000),
    telefono_clasificado VARCHAR(20),
    celular_clasificado VARCHAR(20),
    email_clasificado VARCHAR(100),
    whatsapp_clasificado VARCHAR(20),
    fecha_publicacion VARCHAR(20),
    fotos_clasificado VARCHAR(100),
    fotos_galeria INT DEFAULT 0 NOT NULL,
    estado_uso_productos_clasificado VARCHAR(50),
    experiencia_servicios_clasificado VARCHAR(100),
    profesion_servicios_clasificado VARCHAR(100)
);

CREATE TABLE evento (
    id_evento INT PRIMARY KEY,
    ciudad_evento VARCHAR(100) NOT NULL,
    nombre_evento VARCHAR(100),
    fecha_evento VARCHAR(20),
    direccion_evento VARCHAR(200),
    descripcion_evento VARCHAR(2000),
    horario_evento VARCHAR(100),
    foto_evento VARCHAR(100),
    cantidad_fotos INT DEFAULT 1 NOT NULL
);

CREATE TABLE noticia (
    id_noticia INT PRIMARY KEY,
    ciudad_noticia VARCHAR(100) NOT NULL,
    nombre_noticia VARCHAR(100),
    fecha_noticia VARCHAR(20),
    descripcion_noticia VARCHAR(2000),
    fuente_noticia VARCHAR(100),
    foto_noticia VARCHAR(100),
    cantidad_fotos INT DEFAULT 1 NOT NULL
);
