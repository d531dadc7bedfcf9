-- Stand-in for the app's web server (its Scripts/*.php and image files), used by the tests and the
-- start command: the seed data, loaded after esquema.sql on every start and every reiniciarDatos().
-- Image files for these rows are in stubs/backend/imagenes/ (folder = exact town name).
--
-- Towns (id, nombre_ciudad; sent F-folded as ciudad=San%20Jose%20del%20Rio):
--   1  San José del Río   (events, news, most companies and classifieds)
--   2  Villa del Carmen   (no events, no news)
--
-- Companies (id_empresa, nombre_empresa, paquete_empresa, categoria_empresa, ciudad_empresa):
--   1  Restaurante La Fogata     Premiun   Restaurantes  San José del Río   account pautante1 / clave123
--   2  Cafetería El Molino       Golden    Cafeterías    San José del Río   account pautante2 / clave456
--   3  Hotel Plaza Real          Platinum  Hoteles       San José del Río
--   4  Droguería San Rafael      Platinum  Salud         San José del Río   (telefono_empresa "0")
--   5  Hostal Los Alisos         Golden    Hoteles       San José del Río   (celular/whatsapp "0", email and social null)
-- (The app folds lowercase accents and percent-encodes the names it sends; a raw capital accent, UTF-8 bytes 0x80-0x9F,
--  would make the request line invalid under the JVM.)
--   6  Asadero El Paisa          Platinum  Restaurantes  Villa del Carmen
--   7  Consultorio Médico Vida   Premiun   Salud         Villa del Carmen   (celular_2 "0", web/twitter/youtube null)
--
-- Comments (id_comentario -> id_empresa, respuesta_comentario):
--   1 -> 1 Si, 2 -> 1 Si, 3 -> 1 No, 4 -> 1 No, 5 -> 2 Si, 6 -> 2 No, 7 -> 3 Si, 8 -> 7 No
--   Unanswered: 3, 4 (company 1), 6 (company 2), 8 (company 7). New comments get ids from 100.
--
-- Banner promotions (banner = 'Si'): 1 (company 1, promo_fogata_1.jpg), 3 (company 2, promo_molino_1.jpg).
-- Classifieds: 1-3, 6 Productos; 4, 5, 7 Servicios (ids 1-5 in San José del Río, 6-7 in Villa del Carmen).

INSERT INTO ciudad VALUES
(1, 'San José del Río', 'Tierra de ríos y buena gente', 'Boyacá',
 'Pueblo tranquilo a orillas del río, con casas coloniales, una plaza amplia y mercado los domingos.',
 '12.500', '2.100 m s. n. m.', '18 °C', 'Templado', '145 km²',
 '6087451234', '7451234', '6087452000', '0', 'san_jose.jpg'),
(2, 'Villa del Carmen', 'Un rincón para descansar', 'Santander',
 'Pequeño municipio de montaña conocido por sus cafetales y sus caminos reales.',
 '6.300', '1.650 m s. n. m.', '21 °C', 'Cálido', '98 km²',
 '7320011', '6087320022', '0', '', 'villa_carmen.jpg');

INSERT INTO sitio VALUES
(1, 1, 'Iglesia de San José', 'Templo colonial del siglo XVIII en el marco de la plaza.', 'Carrera 5 # 4-10, Plaza principal', '5.535310', '-73.367850', 'iglesia.jpg'),
(2, 1, 'Parque Principal', 'Plaza con fuente de piedra y árboles centenarios.', 'Calle 4 con Carrera 5', '5.535020', '-73.367410', 'parque.jpg'),
(3, 1, 'Mirador del Río', 'Vista panorámica del valle y del río.', 'Vía a la vereda El Alto, km 2', '5.541200', '-73.359900', 'mirador.jpg'),
(4, 2, 'Capilla del Carmen', 'Pequeña capilla blanca en lo alto del pueblo.', 'Calle 2 # 3-15', '6.742100', '-73.101500', 'capilla.jpg'),
(5, 2, 'Camino Real', 'Sendero empedrado que une el pueblo con la vereda La Palma.', 'Salida norte del pueblo', '6.748900', '-73.098200', 'camino_real.jpg');

INSERT INTO empresa (id_empresa, paquete_empresa, nombre_empresa, categoria_empresa, subcategoria_empresa,
    descripcion_empresa, direccion_empresa, telefono_empresa, lat_empresa, lon_empresa, ciudad_empresa,
    horario_empresa, fotos_empresa, calificacion_satisfecho, calificacion_insatisfecho, llamadas_usuarios,
    visitas_usuarios, celular_empresa, email_empresa, facebook_empresa, whatsapp_empresa, twitter_empresa,
    instagram_empresa, youtube_empresa, fotos_galeria, celular_2_empresa, web_empresa, visitas_web_usuarios,
    cotizaciones_usuarios, nombre_usuario_empresa, contrasena_usuario_empresa) VALUES
(1, 'Premiun', 'Restaurante La Fogata', 'Restaurantes', 'Comida típica',
 'Cocina de la región a la leña: carnes, sopas y postres caseros.', 'Calle 4 # 5-21', '6087451100', 5.535500, -73.367200, 'San José del Río',
 'Lunes a domingo de 11:00 a. m. a 9:00 p. m.', 'la_fogata', 25, 3, 40,
 120, '3104567890', 'contacto@lafogata.example', 'lafogata', '3104567890', 'lafogata',
 'lafogata', 'lafogata', 2, '3157654321', 'www.lafogata.example', 15,
 4, 'pautante1', 'clave123'),
(2, 'Golden', 'Cafetería El Molino', 'Cafeterías', 'Café y panadería',
 'Café de la región, pandebonos y almojábanas recién horneados.', 'Carrera 5 # 3-08', '7451200', 5.535100, -73.367900, 'San José del Río',
 'Lunes a sábado de 6:00 a. m. a 7:00 p. m.', 'el_molino', 12, 1, 18,
 64, '3201112233', 'elmolino@correo.example', 'cafeelmolino', '3201112233', NULL,
 'cafeelmolino', NULL, 2, NULL, NULL, 0,
 0, 'pautante2', 'clave456'),
(3, 'Platinum', 'Hotel Plaza Real', 'Hoteles', 'Hotel',
 'Habitaciones sencillas y dobles frente a la plaza.', 'Calle 4 # 5-02', '7451300', 5.535300, -73.367600, 'San José del Río',
 'Recepción las 24 horas', 'plaza_real', 8, 2, 5,
 30, NULL, NULL, NULL, NULL, NULL,
 NULL, NULL, 0, NULL, NULL, 0,
 0, NULL, NULL),
(4, 'Platinum', 'Droguería San Rafael', 'Salud', 'Droguería',
 'Medicamentos, productos de aseo y toma de presión.', 'Carrera 6 # 4-30', '0', 5.534900, -73.366800, 'San José del Río',
 'Lunes a sábado de 8:00 a. m. a 8:00 p. m.', 'san_rafael', 4, 0, 0,
 11, NULL, NULL, NULL, NULL, NULL,
 NULL, NULL, 0, NULL, NULL, 0,
 0, NULL, NULL),
(5, 'Golden', 'Hostal Los Alisos', 'Hoteles', 'Hostal',
 'Hostal familiar con desayuno incluido y parqueadero.', 'Vía al Mirador, km 1', '6087451500', 5.538000, -73.363000, 'San José del Río',
 'Todos los días', 'los_alamos', 6, 1, 3,
 22, '0', NULL, NULL, '0', NULL,
 NULL, NULL, 2, NULL, NULL, 0,
 0, NULL, NULL),
(6, 'Platinum', 'Asadero El Paisa', 'Restaurantes', 'Asadero',
 'Pollo y carne asada al carbón.', 'Calle 2 # 2-40', '7320100', 6.742500, -73.101200, 'Villa del Carmen',
 'Martes a domingo de 12:00 m. a 8:00 p. m.', 'el_paisa', 3, 0, 2,
 9, NULL, NULL, NULL, NULL, NULL,
 NULL, NULL, 0, NULL, NULL, 0,
 0, NULL, NULL),
(7, 'Premiun', 'Consultorio Médico Vida', 'Salud', 'Medicina general',
 'Consulta médica general, control de tensión y certificados.', 'Carrera 3 # 2-11', '6087320200', 6.742300, -73.100900, 'Villa del Carmen',
 'Lunes a viernes de 7:00 a. m. a 5:00 p. m.', 'medico_vida', 10, 2, 7,
 35, '3119876543', 'citas@medicovida.example', 'medicovida', '3119876543', NULL,
 'medicovida', NULL, 2, '0', NULL, 3,
 1, NULL, NULL);

INSERT INTO comentario (id_comentario, id_empresa, usuario_comentario, fecha_comentario, descripcion_comentario,
    avatar_comentario, respuesta_comentario, fecha_respuesta_comentario, descripcion_respuesta_comentario) VALUES
(1, 1, 'Marta Gómez', '2024-03-02', 'La sopa de cuchuco estaba deliciosa.', 'Mujer', 'Si', '2024-03-03', '¡Gracias, Marta! Los esperamos pronto.'),
(2, 1, 'Jorge', '2024-03-10', 'Buen servicio, pero tocó esperar un poco.', 'Hombre', 'Si', '2024-03-11', 'Gracias por avisarnos, ya reforzamos el equipo.'),
(3, 1, 'Don Luis', '2024-04-01', 'Las porciones son muy generosas.', 'Anciano', 'No', '', ''),
(4, 1, 'Sofía', '2024-04-15', '¿Tienen menú vegetariano?', 'Nina', 'No', '', ''),
(5, 2, 'Andrés', '2024-02-20', 'El mejor café del pueblo.', 'Hombre', 'Si', '2024-02-21', '¡Gracias por su visita!'),
(6, 2, 'Lucía', '2024-03-05', 'Los pandebonos salen calientes a las 7.', 'Mujer', 'No', '', ''),
(7, 3, 'Carlos', '2024-01-12', 'Habitación limpia y tranquila.', 'Ninguno', 'Si', '2024-01-13', 'Gracias, vuelva pronto.'),
(8, 7, 'Doña Rosa', '2024-05-02', 'Muy amable la atención.', 'Anciana', 'No', '', '');
ALTER TABLE comentario ALTER COLUMN id_comentario RESTART WITH 100;

INSERT INTO promocion VALUES
(1, 1, 'Almuerzo ejecutivo 2x1', 'Todos los martes, dos almuerzos por el precio de uno.', '2024-01-01', '2030-12-31', 'promo_fogata_1.jpg', 'Si'),
(2, 1, 'Postre de la casa', 'Postre gratis por compras mayores a $40.000.', '2024-01-01', '2030-12-31', 'promo_fogata_2.jpg', 'No'),
(3, 2, 'Café y pandebono', 'Café con pandebono a $3.500 antes de las 9:00 a. m.', '2024-02-01', '2030-12-31', 'promo_molino_1.jpg', 'Si'),
(4, 5, 'Noche de descanso', 'La segunda noche con 20 % de descuento.', '2024-02-01', '2030-12-31', 'promo_alamos_1.jpg', 'No'),
(5, 7, 'Control de tensión', 'Toma de tensión gratis los sábados.', '2024-03-01', '2030-12-31', 'promo_vida_1.jpg', 'No');

INSERT INTO novedad VALUES
(1, 1, 'Nuevo horario', 'Desde este mes abrimos también los lunes festivos.', '2024-04-01'),
(2, 1, 'Plato del mes', 'Cabrito al horno con papa criolla.', '2024-04-10'),
(3, 2, 'Café de origen', 'Ya tenemos café de la vereda El Alto.', '2024-03-15'),
(4, 5, 'Wifi en todas las habitaciones', 'Conexión gratis para nuestros huéspedes.', '2024-02-28'),
(5, 7, 'Nueva especialista', 'Los jueves atiende nutricionista.', '2024-05-01');

INSERT INTO catalogo VALUES
(1, 1, 'Bandeja típica', 'Frijoles, arroz, carne, chicharrón, huevo y arepa.', '18000', 'bandeja.jpg'),
(2, 1, 'Cuchuco con espinazo', 'Sopa tradicional de trigo.', '12000', 'cuchuco.jpg'),
(3, 1, 'Postre de natas', 'Postre casero de la abuela.', '5000', 'natas.jpg'),
(4, 7, 'Consulta general', 'Consulta de medicina general de 30 minutos.', '45000', 'consulta.jpg'),
(5, 7, 'Certificado médico', 'Certificado para trabajo o deporte.', '30000', 'certificado.jpg');

INSERT INTO clasificado VALUES
(1, 'Productos', 'Artículos', 'Bicicleta de montaña', 'Pedro Ruiz', '450000', 'San José del Río',
 'Rin 26, cambios en buen estado.', '7451400', '3001234567', 'pedro.ruiz@correo.example', '3001234567',
 '2024-04-02', 'clasif_bicicleta', 2, 'Usado', NULL, NULL),
(2, 'Productos', 'Vehículos', 'Moto 125 cc', 'Ana Torres', '3500000', 'San José del Río',
 'Modelo 2018, papeles al día.', '0', '3012345678', NULL, '3012345678',
 '2024-04-05', 'clasif_moto', 2, 'Usado', NULL, NULL),
(3, 'Productos', 'Bienes Raíces', 'Casa en el centro', 'Inmobiliaria Central', '180000000', 'San José del Río',
 'Tres habitaciones, patio y garaje.', '6087451600', '3023456789', 'ventas@central.example', '0',
 '2024-03-28', 'clasif_casa', 2, 'Nuevo', NULL, NULL),
(4, 'Servicios', 'Empleos', 'Se necesita mesero', 'Restaurante La Fogata', '1300000', 'San José del Río',
 'Turno de fin de semana, con experiencia.', '6087451100', '3104567890', NULL, '3104567890',
 '2024-04-08', 'clasif_mesero', 2, NULL, '1 año', 'Mesero'),
(5, 'Servicios', 'Servicios Sociales', 'Clases de guitarra', 'Julián Díaz', '40000', 'San José del Río',
 'Clases para niños y adultos, a domicilio.', '0', '3034567890', 'julian.diaz@correo.example', '3034567890',
 '2024-04-12', 'clasif_guitarra', 2, NULL, '5 años', 'Músico'),
(6, 'Productos', 'Artículos', 'Nevera de 250 litros', 'María Pérez', '600000', 'Villa del Carmen',
 'Funciona perfectamente, por viaje.', '7320300', '3045678901', NULL, '3045678901',
 '2024-04-20', 'clasif_nevera', 2, 'Usado', NULL, NULL),
(7, 'Servicios', 'Empleos', 'Auxiliar contable', 'Cooperativa del Carmen', '1500000', 'Villa del Carmen',
 'Medio tiempo, manejo de hojas de cálculo.', '6087320400', '0', 'empleo@coopcarmen.example', '0',
 '2024-04-22', 'clasif_contable', 2, NULL, '2 años', 'Contador');

INSERT INTO evento VALUES
(1, 'San José del Río', 'Festival del Río', '2024-06-15', 'Plaza principal',
 'Música, comidas típicas y desfile de comparsas.', '10:00 a. m. a 10:00 p. m.', 'festival_rio', 2),
(2, 'San José del Río', 'Mercado campesino', '2024-05-05', 'Parque Principal',
 'Productos frescos de las veredas.', '7:00 a. m. a 1:00 p. m.', 'mercado', 2);

INSERT INTO noticia VALUES
(1, 'San José del Río', 'Nuevo puente peatonal', '2024-04-18',
 'Se inauguró el puente que une el pueblo con la vereda El Alto.', 'Alcaldía municipal', 'puente', 2),
(2, 'San José del Río', 'Jornada de vacunación', '2024-04-25',
 'El sábado habrá vacunación gratuita en el puesto de salud.', 'Secretaría de Salud', 'vacunacion', 2);
