/*
 * Stand-in for the app's web server (its Scripts/*.php and image files), used by the tests and the
 * start command. A small HTTP server on the loopback interface over an in-memory H2 database loaded
 * from /servidor/esquema.sql and /servidor/datos.sql; images come from the stubs/backend/imagenes
 * folder (or the folder named by the system property servidor.imagenes).
 *
 * The app's URLs are plain http to placeholder hosts; iniciar() sets http.proxyHost/http.proxyPort so
 * they reach this server as proxy requests, e.g. GET http://www.directorio.example/App/Scripts/x.php?...
 * The first path segment (App, servicio, Base, ...) is dropped; Scripts/<name>.php runs a script of
 * Scripts.TODOS, any other path is an image file.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.h2.tools.RunScript;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class ServidorPrueba {

    private static HttpServer servidor;
    private static Connection conexion;
    private static int generacion;

    private ServidorPrueba() {
    }

    /**
     * Starts the server once per JVM on a free loopback port (idempotent), creating a fresh in-memory
     * H2 database from esquema.sql + datos.sql, and sets System properties http.proxyHost=<loopback address> and
     * http.proxyPort=&lt;port&gt;. Returns the port.
     */
    public static synchronized int iniciar() {
        return iniciar(0);
    }

    private static synchronized int iniciar(int puerto) {
        if (servidor == null) {
            try {
                crearBase();
                HttpServer nuevo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
                nuevo.createContext("/", ServidorPrueba::atender);
                // Started from a daemon thread, so the server's thread is a daemon too and never keeps the JVM alive.
                Thread arranque = new Thread(nuevo::start, "servidor-prueba-arranque");
                arranque.setDaemon(true);
                arranque.start();
                arranque.join();
                servidor = nuevo;
            } catch (Exception e) {
                throw new IllegalStateException("No se pudo iniciar el servidor de prueba", e);
            }
        }
        int puertoUsado = servidor.getAddress().getPort();
        // Set on every call: another class loader's copy of this class may have pointed them elsewhere.
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(puertoUsado));
        return puertoUsado;
    }

    /** Drops and reloads the data (schema + seed) so each test starts from the seed. */
    public static synchronized void reiniciarDatos() {
        try {
            crearBase();
        } catch (SQLException e) {
            throw new IllegalStateException("No se pudieron recargar los datos", e);
        }
    }

    /**
     * Runs a read query with parameters, for tests to check what was stored: returns the first column
     * of the first row as a String, or null.
     */
    public static synchronized String consultar(String sql, Object... parametros) {
        try (PreparedStatement sentencia = conexion.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                sentencia.setObject(i + 1, parametros[i]);
            }
            try (ResultSet filas = sentencia.executeQuery()) {
                return filas.next() ? filas.getString(1) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Consulta fallida: " + sql, e);
        }
    }

    /** Stops the server and clears the proxy properties. */
    public static synchronized void detener() {
        if (servidor != null) {
            servidor.stop(0);
            servidor = null;
        }
        if (conexion != null) {
            try {
                conexion.close();
            } catch (SQLException ignorada) {
                // the in-memory database is gone either way
            }
            conexion = null;
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs standalone on the port given as args[0] (or a free one) and prints the port, for manual curl tests. */
    public static void main(String[] args) throws InterruptedException {
        int puerto = iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(puerto);
        Thread.sleep(Long.MAX_VALUE);  // the server thread is a daemon: keep the JVM up until killed
    }

    /** A new, empty in-memory database each time; the old one disappears when its connection closes. */
    private static void crearBase() throws SQLException {
        if (conexion != null) {
            conexion.close();
        }
        generacion++;
        // The driver is used directly (not DriverManager) so it works under any class loader.
        conexion = new org.h2.Driver().connect(
                "jdbc:h2:mem:pueblos" + generacion + ";DATABASE_TO_LOWER=TRUE", new Properties());
        try (Statement sentencia = conexion.createStatement()) {
            // Text compares ignoring accents and case: 'San Jose' = 'San José', 'cafeterias' = 'Cafeterías'.
            sentencia.execute("SET COLLATION ENGLISH STRENGTH PRIMARY");
        }
        ejecutarRecurso("/servidor/esquema.sql");
        ejecutarRecurso("/servidor/datos.sql");
    }

    private static void ejecutarRecurso(String recurso) throws SQLException {
        InputStream entrada = ServidorPrueba.class.getResourceAsStream(recurso);
        if (entrada == null) {
            throw new SQLException("Falta el recurso " + recurso + " en el class path");
        }
        try (Reader lector = new InputStreamReader(entrada, StandardCharsets.UTF_8)) {
            RunScript.execute(conexion, lector);
        } catch (IOException e) {
            throw new SQLException("No se pudo leer " + recurso, e);
        }
    }

    // ---- HTTP ----

    private static void atender(HttpExchange intercambio) {
        try {
            String ruta = intercambio.getRequestURI().getRawPath();
            int barra = ruta == null ? -1 : ruta.indexOf('/', 1);
            String resto = barra < 0 ? "" : ruta.substring(barra + 1);  // path after the first segment
            if (resto.startsWith("Scripts/") && resto.endsWith(".php")) {
                String nombre = resto.substring("Scripts/".length(), resto.length() - ".php".length());
                script(intercambio, nombre, leerConsulta(intercambio.getRequestURI().getRawQuery()));
            } else {
                imagen(intercambio, decodificar(resto));
            }
        } catch (Exception e) {
            e.printStackTrace();
            responder(intercambio, 500, "text/plain; charset=utf-8", ("error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            intercambio.close();
        }
    }

    private static void script(HttpExchange intercambio, String nombre, Map<String, String> valores) {
        Scripts.Script script = Scripts.TODOS.get(nombre);
        if (script == null) {
            texto(intercambio, 404, "script desconocido: " + nombre);
            return;
        }
        for (String parametro : script.parametros) {
            if (!valores.containsKey(parametro)) {
                texto(intercambio, 400, "falta el parametro " + parametro);
                return;
            }
        }
        String respuesta;
        try {
            respuesta = ejecutar(script, valores);
        } catch (SQLException e) {
            texto(intercambio, 400, "parametros no validos: " + e.getMessage());
            return;
        }
        if (script.consulta) {
            responder(intercambio, 200, "application/json; charset=utf-8", respuesta.getBytes(StandardCharsets.UTF_8));
        } else {
            texto(intercambio, 200, respuesta);
        }
    }

    /** Runs the script's SQL with the request values; answers the JSON array, or "ok" for an update. */
    private static synchronized String ejecutar(Scripts.Script script, Map<String, String> valores) throws SQLException {
        try (PreparedStatement sentencia = conexion.prepareStatement(script.sql)) {
            for (int i = 0; i < script.parametros.length; i++) {
                sentencia.setString(i + 1, valores.get(script.parametros[i]));
            }
            if (!script.consulta) {
                sentencia.executeUpdate();
                return "ok";
            }
            try (ResultSet filas = sentencia.executeQuery()) {
                return json(filas);
            }
        }
    }

    private static void imagen(HttpExchange intercambio, String relativa) throws IOException {
        Path carpeta = Paths.get(System.getProperty("servidor.imagenes", "stubs/backend/imagenes"))
                .toAbsolutePath().normalize();
        Path archivo = carpeta.resolve(relativa).normalize();
        if (relativa.isEmpty() || !archivo.startsWith(carpeta) || !Files.isRegularFile(archivo)) {
            texto(intercambio, 404, "no encontrado: " + relativa);
            return;
        }
        byte[] cuerpo = Files.readAllBytes(archivo);
        boolean png = cuerpo.length > 4 && cuerpo[1] == 'P' && cuerpo[2] == 'N' && cuerpo[3] == 'G';
        responder(intercambio, 200, png ? "image/png" : "image/jpeg", cuerpo);
    }

    private static void texto(HttpExchange intercambio, int codigo, String texto) {
        responder(intercambio, codigo, "text/plain; charset=utf-8", texto.getBytes(StandardCharsets.UTF_8));
    }

    private static void responder(HttpExchange intercambio, int codigo, String tipo, byte[] cuerpo) {
        try {
            intercambio.getResponseHeaders().set("Content-Type", tipo);
            intercambio.sendResponseHeaders(codigo, cuerpo.length);
            try (OutputStream salida = intercambio.getResponseBody()) {
                salida.write(cuerpo);
            }
        } catch (IOException e) {
            // the client went away; nothing to do
        }
    }

    // ---- Query string, percent-decoding and JSON ----

    /** Splits a raw query on &amp; and =, percent-decoding names and values as UTF-8. */
    static Map<String, String> leerConsulta(String consulta) {
        Map<String, String> valores = new HashMap<>();
        if (consulta == null || consulta.isEmpty()) {
            return valores;
        }
        for (String par : consulta.split("&")) {
            int igual = par.indexOf('=');
            String nombre = igual < 0 ? par : par.substring(0, igual);
            String valor = igual < 0 ? "" : par.substring(igual + 1);
            valores.put(decodificar(nombre), decodificar(valor));
        }
        return valores;
    }

    /**
     * Percent-decoding as UTF-8 that leaves '+' as it is. Other characters are taken as the bytes they
     * came in as (the server reads the request line one byte per char), so raw UTF-8 also decodes.
     */
    static String decodificar(String texto) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < texto.length(); i++) {
            char c = texto.charAt(i);
            if (c == '%' && i + 2 < texto.length() && esHex(texto.charAt(i + 1)) && esHex(texto.charAt(i + 2))) {
                bytes.write(Integer.parseInt(texto.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 256) {
                bytes.write(c);
            } else {
                byte[] utf8 = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                bytes.write(utf8, 0, utf8.length);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean esHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    /** The rows as a JSON array of objects keyed by column label; numbers stay numbers, SQL NULL is null. */
    static String json(ResultSet filas) throws SQLException {
        ResultSetMetaData columnas = filas.getMetaData();
        JSONArray json = new JSONArray();
        while (filas.next()) {
            JSONObject fila = new JSONObject();
            for (int i = 1; i <= columnas.getColumnCount(); i++) {
                Object valor = filas.getObject(i);
                try {
                    fila.put(columnas.getColumnLabel(i), valor == null ? JSONObject.NULL : valor instanceof Number ? valor : valor.toString());
                } catch (JSONException e) {
                    throw new SQLException(e);
                }
            }
            json.put(fila);
        }
        return json.toString();
    }
}
