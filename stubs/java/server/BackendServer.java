/*
 * Stand-in for the app's REST backend: every service of ServiceRestApp (login lists, affiliate and
 * companies, login to an adviser, transfer codes, appointments, schedule parameters, image history
 * and call ratings), served over HTTP on loopback with the JDK's HttpServer and Gson. The state lives
 * in memory, seeded from data.json beside this file (read from the classpath); every answer is
 * computed from that state and the request, in the JSON the app's models read. Written from the
 * app's callers, not from the real service. Errors are HTTP error statuses whose body is
 * {"status","message","result"}, as CalendarModel and HomeModel read it from errorBody().
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class BackendServer {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** "yyyy-MM-dd", optionally followed by 'T' or a space and "HH:mm[:ss]" or "hh:mm AM". */
    private static final Pattern DATE_TIME = Pattern.compile(
            "(\\d{4}-\\d{2}-\\d{2})(?:[T ]\\s*(\\d{1,2}):(\\d{2})(?::\\d{2}(?:\\.\\d+)?)?\\s*(?:([AaPp])\\.?\\s*[Mm]\\.?)?)?.*");
    private static final int TRANSFER_CODE_MINUTES = 30;
    /** An agenda adviser takes the call from this many minutes before the appointment. */
    private static final int EARLY_JOIN_MINUTES = 15;

    private interface Route {
        Reply answer(HttpExchange exchange, String body) throws IOException;
    }

    private static final class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    private static final class Event {
        String id, adviserType, idAdviser, title, documentType, document, email, name, url;
        LocalDateTime start, end;
    }

    private static final class TransferCode {
        LocalDateTime created;
        String adviser;
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();
    private final JsonObject data;
    private final Map<LocalDate, List<String>> unavailable = new HashMap<>();
    private final Map<String, TransferCode> transferCodes = new HashMap<>();
    private final Map<String, Event> events = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private JsonObject lastRating;
    private long idCounter;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            if (in == null) {
                throw new IOException("server/data.json is not on the classpath");
            }
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        seed();
        routes.put("GET /api/Listas/Get", (ex, body) -> json(200, lists()));
        routes.put("POST /api/ConsultaClienteSura/ObtenerEmpresasAfiliadoArl", this::companies);
        routes.put("POST /api/ConsultaClienteSura/ObtenerAfiliadoArlSura", this::login);
        routes.put("POST /api/CallHistory/ValidarCodigoLlamadaTransferencia", (ex, body) -> transfer(ex));
        routes.put("POST /api/Events/CreateEventAffiliateMovile", (ex, body) -> createEvent(object(body)));
        routes.put("POST /api/Events/ReAsignEventAffiliateMovile", (ex, body) -> reassignEvent(object(body)));
        routes.put("POST /api/Events/CancelEventMovile", (ex, body) -> cancelEvent(form(body).get("IdEvent")));
        routes.put("POST /api/Events/GetEventsByDocumentMovile", (ex, body) -> eventsOfAffiliate(object(body)));
        routes.put("POST /api/Events/GetInformationDayByAffiliateDocumentMovile", (ex, body) -> informationDay(object(body)));
        routes.put("POST /api/Events/GetAvailabilityByAdviseryTypeMovile", (ex, body) -> unavailableDates(object(body)));
        routes.put("GET /api/Parameters/GetParametersSchedule", (ex, body) -> reply(200, "OK", data.get("schedule")));
        routes.put("POST /api/Events/SaveUrlMovile", (ex, body) -> saveUrl(form(body)));
        routes.put("POST /api/ImageHistory/Upload", (ex, body) -> uploadImage(object(body)));
        routes.put("POST /api/ScoreCallHistory/RegisterMobile", (ex, body) -> registerRating(object(body)));

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(2, runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start() throws IOException {
        return new BackendServer(0);
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last call rating received (the JSON ParametersQualification sends), or null. */
    public synchronized JsonObject lastRating() {
        return lastRating;
    }

    /** The link saved for an appointment with SaveUrlMovile, or null. */
    public synchronized String savedUrl(String idEvent) {
        Event event = events.get(idEvent);
        return event == null ? null : event.url;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    // ---- state ----

    /** Turns the relative dates and ages of data.json into real ones, from now. */
    private void seed() {
        LocalDate today = LocalDate.now();
        for (JsonElement element : data.getAsJsonArray("unavailableDays")) {
            JsonObject day = element.getAsJsonObject();
            // An entry without adviserType has no adviser of any type.
            unavailable.computeIfAbsent(today.plusDays(day.get("dayOffset").getAsLong()), d -> new ArrayList<>())
                    .add(day.has("adviserType") ? str(day, "adviserType") : "*");
        }
        for (JsonElement element : data.getAsJsonArray("transferCodes")) {
            JsonObject code = element.getAsJsonObject();
            TransferCode transferCode = new TransferCode();
            transferCode.created = LocalDateTime.now().minusMinutes(code.get("ageMinutes").getAsLong());
            transferCode.adviser = str(code, "adviser");
            transferCodes.put(str(code, "code"), transferCode);
        }
        // Seeded appointments start half an hour before the server does, so one at offset 0 stays
        // in progress for the next half hour.
        LocalDateTime hour = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).minusMinutes(30);
        for (JsonElement element : data.getAsJsonArray("events")) {
            JsonObject seed = element.getAsJsonObject();
            Event event = new Event();
            event.documentType = str(seed, "documentType");
            event.document = str(seed, "document");
            event.email = str(seed, "email");
            event.adviserType = str(seed, "adviserType");
            event.start = hour.plusHours(seed.get("startOffsetHours").getAsLong());
            event.end = event.start.plusHours(1);
            JsonObject affiliate = affiliate(event.documentType, event.document);
            event.name = affiliate == null ? "" : str(affiliate, "name");
            add(event, null);
        }
    }

    private void add(Event event, String title) {
        event.id = nextId();
        event.title = empty(title) ? str(find("adviserTypes", "id", event.adviserType), "name") : title;
        JsonObject adviser = adviserOf(event.adviserType, false);
        event.idAdviser = adviser == null ? "" : str(adviser, "id");
        events.put(event.id, event);
    }

    /**
     * Ten digits whose 2nd to 7th digits differ for every appointment and never start with 0, so the
     * two reminder ids the app cuts from them (digits 1..6 and 1..9) never collide.
     */
    private String nextId() {
        idCounter++;
        return String.valueOf(1_100_000_000L + idCounter * 1001L);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().has(key) && str(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject affiliate(String documentType, String number) {
        for (JsonElement element : data.getAsJsonArray("affiliates")) {
            JsonObject affiliate = element.getAsJsonObject();
            if (str(affiliate, "documentType").equals(documentType) && number != null
                    && str(affiliate, "documentNumber").equals(number.trim())) {
                return affiliate;
            }
        }
        return null;
    }

    private JsonObject adviserOf(String adviserType, boolean connected) {
        for (JsonElement element : data.getAsJsonArray("advisers")) {
            JsonObject adviser = element.getAsJsonObject();
            if (str(adviser, "adviserType").equals(adviserType) && (!connected || adviser.get("connected").getAsBoolean())) {
                return adviser;
            }
        }
        return null;
    }

    private boolean isUnavailable(LocalDate date, String adviserType) {
        List<String> types = unavailable.get(date);
        return types != null && (types.contains("*") || types.contains(adviserType));
    }

    private boolean withinSchedule(LocalDateTime start, LocalDateTime end) {
        JsonArray schedule = data.getAsJsonArray("schedule");
        int startHour = start.getHour(), endHour = end.minusSeconds(1).getHour();
        for (int i = 1; i + 1 < schedule.size(); i += 2) {
            int from = Integer.parseInt(str(schedule.get(i).getAsJsonObject(), "value"));
            int to = Integer.parseInt(str(schedule.get(i + 1).getAsJsonObject(), "value"));
            if (start.toLocalDate().equals(end.minusSeconds(1).toLocalDate()) && startHour >= from && endHour < to) {
                return true;
            }
        }
        return false;
    }

    private static boolean inProgress(Event event) {
        LocalDateTime now = LocalDateTime.now();
        return !event.start.isAfter(now) && event.end.isAfter(now);
    }

    private List<Event> eventsWhere(Predicate<Event> filter) {
        return events.values().stream().filter(filter).sorted(Comparator.comparing(e -> e.start)).collect(Collectors.toList());
    }

    /** 400 for a past day or hour (the current hour still counts); 409 when no adviser works then or another appointment holds it. */
    private Reply slotRefused(String adviserType, LocalDateTime start, LocalDateTime end, String ignoreId) {
        if (start.isBefore(LocalDateTime.now().truncatedTo(ChronoUnit.HOURS))) {
            return reply(400, "La fecha u hora seleccionada ya pasó", null);
        }
        if (isUnavailable(start.toLocalDate(), adviserType) || !withinSchedule(start, end)) {
            return reply(409, "No hay asesores disponibles en ese horario", null);
        }
        boolean taken = events.values().stream().anyMatch(e -> !e.id.equals(ignoreId)
                && e.adviserType.equals(adviserType) && e.start.isBefore(end) && e.end.isAfter(start));
        return taken ? reply(409, "El horario seleccionado ya no está disponible", null) : null;
    }

    private JsonObject toJson(Event event) {
        JsonObject o = new JsonObject();
        o.addProperty("id", event.id);
        o.addProperty("title", event.title);
        o.addProperty("start", event.start.format(ISO));
        o.addProperty("end", event.end.format(ISO));
        JsonObject adviserType = find("adviserTypes", "id", event.adviserType);
        o.addProperty("tipoAsesoria", adviserType == null ? "" : str(adviserType, "name"));
        o.addProperty("idTipoAsesoria", Integer.parseInt(event.adviserType));
        o.addProperty("idAdviser", event.idAdviser);
        o.addProperty("affiliateEmail", event.email);
        o.addProperty("affiliateDocument", event.document);
        o.addProperty("affiliateIdDocumentType", event.documentType);
        o.addProperty("affiliateName", event.name);
        return o;
    }

    // ---- login ----

    private JsonObject lists() {
        JsonObject o = new JsonObject();
        o.add("tipoAsesor", data.get("adviserTypes"));
        o.add("tipoDocumento", data.get("documentTypes"));
        return o;
    }

    /** The affiliate's name and companies; 204 (no body) for an unknown affiliate. */
    private Reply companies(HttpExchange exchange, String body) {
        JsonObject request = object(body);
        String type = firstOf(header(exchange, "TipoIdentificacion"), str(request, "tipoIdentificacion"));
        String number = firstOf(header(exchange, "NumeroIdentificacion"), str(request, "numeroIdentificacion"));
        JsonObject affiliate = affiliate(type, number);
        if (affiliate == null) {
            return new Reply(204, null, null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", str(affiliate, "name"));
        o.add("companies", affiliate.get("companies"));
        return json(200, o);
    }

    /**
     * Asks for an adviser of the type in the body's TipoAsesoria. For a type with agenda the
     * affiliate must have an appointment of that type now (else estadoRespuestaMovil false and the
     * scheduled-event message); then the session of a connected adviser, or an empty token.
     */
    private Reply login(HttpExchange exchange, String body) {
        JsonObject user = object(body);
        String documentType = firstOf(str(user, "TipoIdentificacion"), header(exchange, "TipoIdentificacion"));
        String document = firstOf(str(user, "NumeroIdentificacion"), header(exchange, "NumeroIdentificacion"));
        String adviserTypeId = str(user, "TipoAsesoria");
        JsonObject adviserType = find("adviserTypes", "id", adviserTypeId);
        JsonObject affiliate = affiliate(documentType, document);
        JsonObject o = new JsonObject();
        o.addProperty("nombreCompletoAfiliado", affiliate != null ? str(affiliate, "name") : str(user, "NombreAfiliado"));
        o.addProperty("estadoRespuesta", true);
        if (adviserType == null) {
            return scheduledRefusal(o, "TipoAsesoriaNoExiste", "El tipo de asesoría no existe");
        }
        boolean agenda = adviserType.get("agenda").getAsBoolean();
        o.addProperty("sessionStartMode", agenda ? "Scheduled" : "Basic");
        if (agenda) {
            LocalDateTime now = LocalDateTime.now();
            List<Event> own = eventsWhere(e -> e.document.equals(document) && e.adviserType.equals(adviserTypeId) && e.end.isAfter(now));
            if (own.isEmpty()) {
                return scheduledRefusal(o, "EventNotFoundForLogIn", "No tienes una cita agendada para " + str(adviserType, "name"));
            }
            Event next = own.get(0);
            if (next.start.minusMinutes(EARLY_JOIN_MINUTES).isAfter(now)) {
                return scheduledRefusal(o, "EventNotFoundForLogIn", "Tu cita es el "
                        + next.start.format(DateTimeFormatter.ofPattern("dd/MM/yyyy 'a las' hh:mm a", Locale.US)));
            }
        }
        o.addProperty("estadoRespuestaMovil", true);
        o.addProperty("messageCode", "OK");
        JsonObject adviser = adviserOf(adviserTypeId, true);
        if (adviser == null) {
            o.addProperty("token", "");
            o.addProperty("mensaje", "No hay asesores conectados");
        } else {
            session(o, adviser);
        }
        return json(200, o);
    }

    private Reply scheduledRefusal(JsonObject o, String code, String message) {
        o.addProperty("estadoRespuestaMovil", false);
        o.addProperty("messageCode", code);
        o.addProperty("messageEventScheduled", message);
        o.addProperty("mensaje", message);
        return json(200, o);
    }

    private void session(JsonObject o, JsonObject adviser) {
        o.addProperty("idAsesor", str(adviser, "id"));
        o.addProperty("idSesion", str(adviser, "sessionId"));
        o.addProperty("token", str(adviser, "token"));
        o.addProperty("mensaje", "Asesor " + str(adviser, "name") + " disponible");
    }

    /** validacionCodigoTransferencia: 1 unknown code, 2 older than 30 minutes, 3 valid (with the session). */
    private Reply transfer(HttpExchange exchange) throws IOException {
        String code = firstOf(form(exchange.getRequestURI().getRawQuery()).get("Codigo"), header(exchange, "Codigo"));
        TransferCode transferCode = code == null ? null : transferCodes.get(code.trim());
        JsonObject o = new JsonObject();
        o.addProperty("estadoRespuesta", transferCode != null);
        if (transferCode == null) {
            o.addProperty("validacionCodigoTransferencia", 1);
        } else if (transferCode.created.plusMinutes(TRANSFER_CODE_MINUTES).isBefore(LocalDateTime.now())) {
            o.addProperty("validacionCodigoTransferencia", 2);
        } else {
            o.addProperty("validacionCodigoTransferencia", 3);
            session(o, find("advisers", "id", transferCode.adviser));
        }
        return json(200, o);
    }

    // ---- appointments ----

    private Reply createEvent(JsonObject request) {
        String adviserType = str(request, "IdAdviseryType");
        LocalDateTime start = dateTime(str(request, "Start"));
        String document = str(request, "AffiliateDocument");
        if (find("adviserTypes", "id", adviserType) == null || start == null || empty(document)) {
            return reply(400, "Datos de la cita incompletos", null);
        }
        LocalDateTime end = slotEnd(start, dateTime(str(request, "End")));
        LocalDateTime now = LocalDateTime.now();
        List<Event> own = eventsWhere(e -> e.document.equals(document) && e.end.isAfter(now));
        Reply refused = slotRefused(adviserType, start, end, null);
        // A past slot is refused first (400), then an affiliate who already has an appointment
        // (406, with that appointment), then a slot no adviser can take (409).
        if (refused != null && refused.status == 400) {
            return refused;
        }
        if (!own.isEmpty()) {
            return reply(406, "Ya tienes una cita agendada", toJson(own.get(0)));
        }
        if (refused != null) {
            return refused;
        }
        Event event = new Event();
        event.adviserType = adviserType;
        event.start = start;
        event.end = end;
        event.document = document;
        event.documentType = str(request, "AffiliateIdDocumentType");
        event.email = str(request, "AffiliateEmail");
        event.name = str(request, "affiliateName");
        add(event, str(request, "Title"));
        return reply(200, "Cita agendada con éxito", toJson(event));
    }

    /** Moves the appointment IdEvent to the new Start/End. */
    private Reply reassignEvent(JsonObject request) {
        Event event = events.get(str(request, "IdEvent"));
        if (event == null) {
            return reply(404, "La cita no existe", null);
        }
        if (inProgress(event)) {
            return reply(400, "La cita está en curso, no se puede reasignar", null);
        }
        LocalDateTime start = dateTime(str(request, "Start"));
        if (start == null) {
            return reply(400, "Datos de la cita incompletos", null);
        }
        LocalDateTime end = slotEnd(start, dateTime(str(request, "End")));
        Reply refused = slotRefused(event.adviserType, start, end, event.id);
        if (refused != null) {
            return refused;
        }
        event.start = start;
        event.end = end;
        event.url = null;
        return reply(200, "Cita reasignada con éxito", toJson(event));
    }

    private Reply cancelEvent(String id) {
        Event event = id == null ? null : events.get(id);
        if (event == null) {
            return reply(404, "La cita no existe", null);
        }
        if (inProgress(event)) {
            return reply(400, "La cita está en curso, no se puede cancelar", null);
        }
        events.remove(id);
        return reply(200, "Cita cancelada con éxito", null);
    }

    /** The affiliate's appointments that have not ended, earliest first. */
    private Reply eventsOfAffiliate(JsonObject request) {
        String document = str(request, "numberDocument");
        String documentType = str(request, "typeDocument");
        LocalDateTime now = LocalDateTime.now();
        JsonArray result = new JsonArray();
        for (Event event : eventsWhere(e -> e.document.equals(document) && e.end.isAfter(now)
                && (empty(documentType) || empty(e.documentType) || documentType.equals(e.documentType)))) {
            result.add(toJson(event));
        }
        return reply(200, "OK", result);
    }

    /** The booked start hours of that date for that adviser type, and the affiliate's own appointment. */
    private Reply informationDay(JsonObject request) {
        LocalDateTime day = dateTime(str(request, "Date"));
        if (day == null) {
            return reply(400, "Fecha inválida", null);
        }
        String adviserType = str(request, "IdAdviseryType");
        String document = str(request, "AffiliateDocument");
        JsonObject result = new JsonObject();
        JsonArray booked = new JsonArray();
        for (Event event : eventsWhere(e -> e.start.toLocalDate().equals(day.toLocalDate()) && e.adviserType.equals(adviserType))) {
            JsonObject hour = new JsonObject();
            hour.addProperty("start", event.start.format(ISO));
            booked.add(hour);
            if (event.document.equals(document)) {
                result.add("event", toJson(event));
            }
        }
        result.add("eventsHoursNotAvailable", booked);
        return reply(200, "OK", result);
    }

    /** The dates with no adviser of IdAdviseryType, within StartDate..EndDate when they are given. */
    private Reply unavailableDates(JsonObject request) {
        String adviserType = str(request, "IdAdviseryType");
        LocalDateTime from = dateTime(str(request, "StartDate"));
        LocalDateTime to = dateTime(str(request, "EndDate"));
        JsonArray result = new JsonArray();
        unavailable.keySet().stream().sorted()
                .filter(d -> isUnavailable(d, adviserType)
                        && (from == null || !d.isBefore(from.toLocalDate())) && (to == null || !d.isAfter(to.toLocalDate())))
                .forEach(d -> {
                    JsonObject date = new JsonObject();
                    date.addProperty("date", d.atStartOfDay().format(ISO));
                    result.add(date);
                });
        return reply(200, "OK", result);
    }

    private Reply saveUrl(Map<String, String> form) {
        Event event = form.get("idEvent") == null ? null : events.get(form.get("idEvent"));
        if (event == null) {
            return reply(404, "La cita no existe", null);
        }
        if (empty(form.get("url"))) {
            return reply(400, "Enlace vacío", null);
        }
        event.url = form.get("url");
        return reply(200, "Enlace guardado", null);
    }

    // ---- call history ----

    /** Stores the Base64 image (PNG or JPEG) and answers the URL it is served from. */
    private Reply uploadImage(JsonObject request) {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(firstOf(str(request, "ImageBase64"), ""));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        String type = imageType(image);
        if (type == null) {
            return reply(400, "Imagen inválida", null);
        }
        String name = "images/" + (images.size() + 1) + (type.endsWith("png") ? ".png" : ".jpg");
        images.put("/" + name, image);
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "Imagen guardada");
        o.addProperty("url", baseUrl() + name);
        return json(200, o);
    }

    private static String imageType(byte[] image) {
        if (image.length > 4 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G') {
            return "image/png";
        }
        return image.length > 3 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8 ? "image/jpeg" : null;
    }

    /** Stores the rating of a call; answers {"code","message"} as ResponseQualification reads. */
    private Reply registerRating(JsonObject request) {
        JsonObject o = new JsonObject();
        if (!request.has("IdCallHistory") || request.get("IdCallHistory").getAsLong() <= 0) {
            o.addProperty("code", 400);
            o.addProperty("message", "La llamada no existe");
            return json(400, o);
        }
        lastRating = request;
        o.addProperty("code", 200);
        o.addProperty("message", "Calificación registrada");
        return json(200, o);
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            Route route = routes.get(exchange.getRequestMethod() + " " + path);
            if (route != null) {
                reply = route.answer(exchange, body);
            } else if ("GET".equals(exchange.getRequestMethod()) && images.containsKey(path)) {
                reply = new Reply(200, images.get(path), imageType(images.get(path)));
            } else if (routes.keySet().stream().anyMatch(k -> k.endsWith(" " + path))) {
                reply = reply(405, "Método no permitido", null);
            } else {
                reply = reply(404, "Servicio no encontrado", null);
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            reply = reply(400, "Solicitud inválida", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = reply(500, "Error del servidor", null);
        }
        if (reply.type != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
        }
        if (reply.body == null) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    /** The server's wrapper {"status","message","result"}; result is always present (an empty object if none). */
    private Reply reply(int status, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("result", result == null ? new JsonObject() : result);
        return json(status, o);
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, gson.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject object(String body) {
        if (body == null || body.trim().isEmpty()) {
            return new JsonObject();
        }
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** Parses a form body or a query string. */
    private static Map<String, String> form(String encoded) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static String header(HttpExchange exchange, String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String firstOf(String a, String b) {
        return empty(a) ? b : a;
    }

    /** Reads the dates the app sends; null when it can't. */
    private static LocalDateTime dateTime(String text) {
        Matcher m = text == null ? null : DATE_TIME.matcher(text.trim());
        if (m == null || !m.matches()) {
            return null;
        }
        try {
            LocalDate date = LocalDate.parse(m.group(1));
            if (m.group(2) == null) {
                return date.atStartOfDay();
            }
            int hour = Integer.parseInt(m.group(2));
            if (m.group(4) != null) {
                hour = hour % 12 + (m.group(4).equalsIgnoreCase("p") ? 12 : 0);
            }
            return date.atTime(hour, Integer.parseInt(m.group(3)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The end the app sent, or one hour after the start when it is missing or not after it. */
    private static LocalDateTime slotEnd(LocalDateTime start, LocalDateTime end) {
        return end == null || !end.isAfter(start) ? start.plusHours(1) : end;
    }
}
