/*
 * Stand-in for the app's web server (its Scripts/*.php and image files), used by the tests and the
 * start command. This file: what each script does, as one SQL statement over the tables of
 * /servidor/esquema.sql. Every request value is a ? parameter; column labels are the JSON keys.
 */
package servidor;

import java.util.HashMap;
import java.util.Map;

final class Scripts {

    /** One script: a query answered as a JSON array, or an update answered with "ok". */
    static final class Script {
        final String sql;
        final String[] parametros;  // request parameter names, in the order of the ? in sql
        final boolean consulta;

        Script(String sql, String[] parametros, boolean consulta) {
            this.sql = sql;
            this.parametros = parametros;
            this.consulta = consulta;
        }
    }

    /** Company list record (L). */
    private static final String L = "id_empresa, paquete_empresa, nombre_empresa, subcategoria_empresa,"
            + " direccion_empresa, ciudad_empresa, calificacion_satisfecho, calificacion_insatisfecho, fotos_empresa";

    /** Company detail record (D) of each package: Platinum, then what Golden and Premiun add. */
    private static final String D_PLATINUM = "paquete_empresa, id_empresa, nombre_empresa, categoria_empresa,"
            + " subcategoria_empresa, descripcion_empresa, direccion_empresa, telefono_empresa, lat_empresa,"
            + " lon_empresa, ciudad_empresa, horario_empresa, fotos_empresa, calificacion_satisfecho,"
            + " calificacion_insatisfecho, llamadas_usuarios, visitas_usuarios";
    private static final String D_GOLDEN = D_PLATINUM + ", celular_empresa, email_empresa, facebook_empresa,"
            + " whatsapp_empresa, twitter_empresa, instagram_empresa, youtube_empresa, fotos_galeria";
    private static final String D_PREMIUN = D_GOLDEN + ", celular_2_empresa, web_empresa, visitas_web_usuarios,"
            + " cotizaciones_usuarios";

    /** Advertiser login record; the key holds an n with tilde. */
    private static final String LOGIN = "contrasena_usuario_empresa AS \"contrase\u00f1a_usuario_empresa\","
            + " id_empresa, nombre_usuario_empresa, fotos_empresa, nombre_empresa, ciudad_empresa, paquete_empresa,"
            + " calificacion_satisfecho, calificacion_insatisfecho, visitas_usuarios, llamadas_usuarios,"
            + " visitas_web_usuarios, cotizaciones_usuarios";

    /** Comment record (C). */
    private static final String C = "c.id_comentario, e.nombre_empresa, c.usuario_comentario, c.fecha_comentario,"
            + " c.descripcion_comentario, c.avatar_comentario, c.respuesta_comentario,"
            + " c.fecha_respuesta_comentario, c.descripcion_respuesta_comentario";

    /** Classified fields every detail answer has (K14), plus tipo_clasificado. */
    private static final String K14 = "tipo_clasificado, id_clasificado, categoria_clasificado, nombre_clasificado,"
            + " ofertante_clasificado, valor_clasificado, ciudad_clasificado, descripcion_clasificado,"
            + " telefono_clasificado, celular_clasificado, email_clasificado, whatsapp_clasificado,"
            + " fecha_publicacion, fotos_clasificado, fotos_galeria";

    private static final String HOY = "CAST(CURRENT_DATE AS VARCHAR)";  // yyyy-MM-dd

    static final Map<String, Script> TODOS = new HashMap<>();

    static {
        // Towns and their sites
        consulta("consultaCiudades",
                "SELECT id_ciudad, nombre_ciudad, lema_ciudad, foto_ciudad FROM ciudad ORDER BY id_ciudad");
        consulta("consultaGuiaCiudad",
                "SELECT id_ciudad, nombre_ciudad, lema_ciudad, departamento_ciudad, descripcion_ciudad,"
                        + " habitantes_ciudad, altitud_ciudad, temperatura_ciudad, clima_ciudad, extension_ciudad,"
                        + " telefono_hospital_ciudad, telefono_policia_ciudad, telefono_bomberos_ciudad,"
                        + " telefono_defensacivil_ciudad, foto_ciudad FROM ciudad WHERE id_ciudad = ?", "id");
        consulta("consultaSitiosGuiaCiudad",
                "SELECT nombre_sitio, descripcion_sitio, direccion_sitio, lat_sitio, lon_sitio, foto_sitio"
                        + " FROM sitio WHERE id_ciudad = ? ORDER BY id_sitio", "id");
        consulta("consultaImagenesSitiosGuiaCiudad",
                "SELECT nombre_sitio, foto_sitio FROM sitio WHERE id_ciudad = ? ORDER BY id_sitio", "id");
        consulta("consultaEventos",
                "SELECT nombre_evento, fecha_evento, direccion_evento, descripcion_evento, horario_evento,"
                        + " foto_evento, cantidad_fotos FROM evento WHERE ciudad_evento = ? ORDER BY id_evento",
                "ciudad");
        consulta("consultaNoticias",
                "SELECT nombre_noticia, fecha_noticia, descripcion_noticia, fuente_noticia, ciudad_noticia,"
                        + " foto_noticia, cantidad_fotos FROM noticia WHERE ciudad_noticia = ? ORDER BY id_noticia",
                "ciudad");

        // Directory
        consulta("consultaCantidadEmpresasDirectorio",
                "SELECT categoria_empresa FROM empresa WHERE ciudad_empresa = ? ORDER BY id_empresa", "ciudad");
        consulta("consultaCategoriasDirectorio",
                "SELECT " + L + " FROM empresa WHERE categoria_empresa = ? AND ciudad_empresa = ? ORDER BY id_empresa",
                "categoria", "ciudad");
        consulta("consultaCategoriaFavoritosDirectorio",
                "SELECT " + L + " FROM empresa WHERE id_empresa = ?", "id");
        consulta("consultaGeneral",
                "SELECT " + L + " FROM empresa WHERE nombre_empresa LIKE '%' || ? || '%'"
                        + " OR categoria_empresa LIKE '%' || ? || '%' OR subcategoria_empresa LIKE '%' || ? || '%'"
                        + " ORDER BY id_empresa", "busqueda", "busqueda", "busqueda");
        consulta("consultaPaqueteEmpresa", "SELECT paquete_empresa FROM empresa WHERE id_empresa = ?", "id");
        consulta("consultaEmpresaBasico", "SELECT " + D_PLATINUM + " FROM empresa WHERE id_empresa = ?", "id");
        consulta("consultaEmpresaProfesional", "SELECT " + D_GOLDEN + " FROM empresa WHERE id_empresa = ?", "id");
        consulta("consultaEmpresaPremiun", "SELECT " + D_PREMIUN + " FROM empresa WHERE id_empresa = ?", "id");

        // One company: counters, rating, comments, promotions, novelties, catalogue
        consulta("consultaCalificacion",
                "SELECT calificacion_satisfecho, calificacion_insatisfecho FROM empresa WHERE id_empresa = ?", "id");
        consulta("consultaNumeroLlamadas", "SELECT llamadas_usuarios FROM empresa WHERE id_empresa = ?", "id");
        consulta("consultaNumeroVisitasWeb", "SELECT visitas_web_usuarios FROM empresa WHERE id_empresa = ?", "id");
        consulta("consultaNumeroCotizaciones", "SELECT cotizaciones_usuarios FROM empresa WHERE id_empresa = ?", "id");
        consulta("consultaComentariosEmpresa",
                "SELECT " + C + " FROM comentario c JOIN empresa e ON e.id_empresa = c.id_empresa"
                        + " WHERE c.id_empresa = ? ORDER BY c.id_comentario DESC", "id");
        consulta("consultaPromocionesEmpresa",
                "SELECT imagen_promocion, nombre_promocion, descripcion_promocion, fecha_apertura_promocion,"
                        + " fecha_cierre_promocion FROM promocion WHERE id_empresa = ? ORDER BY id_promocion", "id");
        consulta("consultaBanner",
                "SELECT p.id_empresa, e.nombre_empresa, p.imagen_promocion, p.nombre_promocion,"
                        + " p.descripcion_promocion, p.fecha_apertura_promocion, p.fecha_cierre_promocion"
                        + " FROM promocion p JOIN empresa e ON e.id_empresa = p.id_empresa"
                        + " WHERE p.banner = ? ORDER BY p.id_promocion", "banner");
        String novedades = "SELECT nombre_novedad, descripcion_novedad, fecha_novedad FROM novedad"
                + " WHERE id_empresa = ? ORDER BY id_novedad";
        consulta("consultaCantidadNovedadesEmpresa", novedades, "id");
        consulta("consultaNovedadesEmpresa", novedades, "id");
        consulta("consultaCatalogoEmpresa",
                "SELECT nombre_item, descripcion_item, valor_item, foto_item FROM catalogo"
                        + " WHERE id_empresa = ? ORDER BY id_item", "id");

        // Advertiser
        consulta("consultaPautanteLogin",
                "SELECT " + LOGIN + " FROM empresa WHERE nombre_usuario_empresa = ?", "usuario");

        // Classifieds
        consulta("consultaCantidadAnunciosClasificados",
                "SELECT categoria_clasificado FROM clasificado WHERE ciudad_clasificado = ? ORDER BY id_clasificado",
                "ciudad");
        consulta("consultaCategoriasClasificados",
                "SELECT id_clasificado, tipo_clasificado, nombre_clasificado, fecha_publicacion, valor_clasificado,"
                        + " fotos_clasificado FROM clasificado WHERE categoria_clasificado = ? AND ciudad_clasificado = ?"
                        + " ORDER BY id_clasificado", "categoria", "ciudad");
        consulta("consultaClasificadoProductos",
                "SELECT " + K14 + ", estado_uso_productos_clasificado FROM clasificado WHERE id_clasificado = ?", "id");
        consulta("consultaClasificadoServicios",
                "SELECT " + K14 + ", experiencia_servicios_clasificado, profesion_servicios_clasificado"
                        + " FROM clasificado WHERE id_clasificado = ?", "id");

        // Updates: each stores the value sent as it is (absolute counts, not increments)
        cambio("actualizarCalificacion",
                "UPDATE empresa SET calificacion_satisfecho = ?, calificacion_insatisfecho = ? WHERE id_empresa = ?",
                "satisfecho", "insatisfecho", "id");
        cambio("actualizarNumeroLlamadas", "UPDATE empresa SET llamadas_usuarios = ? WHERE id_empresa = ?",
                "llamadas", "id");
        cambio("actualizarNumeroVisitas", "UPDATE empresa SET visitas_usuarios = ? WHERE id_empresa = ?",
                "visitas", "id");
        cambio("actualizarNumeroVisitasWeb", "UPDATE empresa SET visitas_web_usuarios = ? WHERE id_empresa = ?",
                "visitas", "id");
        cambio("actualizarNumeroCotizaciones", "UPDATE empresa SET cotizaciones_usuarios = ? WHERE id_empresa = ?",
                "cotizaciones", "id");
        cambio("actualizarClavePautante",
                "UPDATE empresa SET contrasena_usuario_empresa = ? WHERE nombre_usuario_empresa = ?",
                "clave", "usuario");
        cambio("actualizarRespuestaComentarioEmpresa",
                "UPDATE comentario SET respuesta_comentario = 'Si', descripcion_respuesta_comentario = ?,"
                        + " fecha_respuesta_comentario = " + HOY + " WHERE id_comentario = ?",
                "respuesta", "id");
        cambio("agregarComentarioEmpresa",
                "INSERT INTO comentario (usuario_comentario, avatar_comentario, descripcion_comentario, id_empresa,"
                        + " fecha_comentario, respuesta_comentario, fecha_respuesta_comentario,"
                        + " descripcion_respuesta_comentario) VALUES (?, ?, ?, ?, " + HOY + ", 'No', '', '')",
                "usuario", "avatar", "comentario", "id");
    }

    private static void consulta(String nombre, String sql, String... parametros) {
        TODOS.put(nombre, new Script(sql, parametros, true));
    }

    private static void cambio(String nombre, String sql, String... parametros) {
        TODOS.put(nombre, new Script(sql, parametros, false));
    }

    private Scripts() {
    }
}
