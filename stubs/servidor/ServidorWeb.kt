// Substituto do web service da empresa e da API Directions do Google: servidor HTTP local (com.sun.net.httpserver) com os dados de dados.json.
package servidor

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

private typealias Ponto = Pair<Double, Double>

private class Recusa(mensagem: String) : Exception(mensagem)

private fun recusar(mensagem: String): Nothing = throw Recusa(mensagem)

object ServidorWeb {
    data class Email(val para: String, val assunto: String, val mensagem: String)

    private const val ORDEM = "ordem idequipe dataregistro descricaotiposervido nomecliente enderecocliente numeroendcliente " +
        "bairrocliente complementoendcli cidadeendcli cepcliente cpfcliente identidadecliente telefonescliente celularcliente " +
        "emailcliente ufendcli observacao dataprogramacao valorservico receberemmaos atd_manha atd_tarde clientepessoafisica " +
        "referenciaenderecocliente valorpadrao comodato valorcomodato planofidelidade servicoparcelas outrosbeneficios " +
        "outrosbeneficiosvalor outrosbeneficiosvalorcobrado datahoraregistro tiporedecientedescricao latlng idcliente " +
        "usernamecontacliente passwordcontacliente exigeproblemaidentificado assinaturacliente dataenviowebmailempresa " +
        "relatorioosbase64 relatosenviadoemailcliente"
    private const val CONTRATO = "termoadesaonumero nomecliente enderecocliente numeroendcliente bairrocliente complementoendcli " +
        "cidadeendcli ufendcli cepcliente referenciaenderecocliente identidade_ie_cliente cpfcliente nascimentocliente " +
        "profissaocliente telefonescliente celularcliente emailcliente clientepessoafisica franquia descricaonomeplano ipcedido " +
        "velocidade garantiadebanda instalacaoqtdparcelas valorinstalacao valordaparcela vencimento mensalidadevalor formacobranca " +
        "mesesvalidadecontrato testemunha1_nome testemunha1_cpf testemunha1_assinatura testemunha2_nome testemunha2_cpf " +
        "testemunha2_assinatura datacontrato planodefidelidade isencaonainstalacao usernameacessocliente passwordacessocliente"
    private const val TERMO = "termoaditivonumero termoadesaonumero nomecliente enderecoinstalacao enderecocobranca cpfcliente " +
        "telefonescliente celularcliente emailcliente clientepessoafisica franquia identidade_ie_cliente profissaocliente " +
        "descricaonomeplano velocidade garantiabanda mensalidadevalor formacobranca mesesvalidadecontrato testemunha1_nome " +
        "testemunha1_cpf testemunha1_assinatura testemunha2_nome testemunha2_cpf testemunha2_assinatura ipcedido datacontrato " +
        "nascimentocliente vencimento"
    private const val MATERIAL = "idequipe idestoquecentrocustos mac_eqpto saldowebseervice codigo produtonome centrocustosnome " +
        "unidade grupomaterial fotomaterial"
    private const val PASSOS = 4
    private val listas = setOf("OperacionalAppTecnicoLista0007.php", "buscaos.php", "buscacontrato.php",
        "buscatermoaditivo.php", "buscamateriais.php", "webserviceemailjson.php")

    private var servidor: HttpServer? = null
    private var arquivo = File("stubs/servidor/dados.json")
    private val registro = CopyOnWriteArrayList<Pair<String, JSONObject>>()
    private val emails = CopyOnWriteArrayList<Email>()

    /** (endpoint, pedido) de cada pedido aceito, na ordem de chegada. */
    val enviados: List<Pair<String, JSONObject>> get() = registro
    val caixaDeSaida: List<Email> get() = emails
    private lateinit var dados: JSONObject
    var assinaturaRepresentante = ""
        private set
    /** Quantos pedidos chegaram, aceitos ou recusados. */
    var pedidos = 0
        private set

    fun iniciar(porta: Int = 0, dados: File = File("stubs/servidor/dados.json")): Int {
        arquivo = dados
        reiniciar()
        servidor?.let { return it.address.port }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0)
        s.createContext("/") { atender(it) }
        s.start()
        servidor = s
        return s.address.port
    }

    fun parar() {
        servidor?.stop(0)
        servidor = null
    }

    fun reiniciar() {
        val d = JSONObject(arquivo.readText())
        resolver(d, d.getJSONObject("imagens"))
        dados = d
        assinaturaRepresentante = d.getJSONObject("empresa").getString("assinaturaresponsavel")
        registro.clear()
        emails.clear()
        pedidos = 0
    }

    fun data(dias: Int = 0): String {
        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_MONTH, dias)
        return SimpleDateFormat("dd-MM-yyyy").format(c.time)
    }

    // "@nome" vira a imagem base64 de "imagens"; "data..." com "+N"/"-N" vira a data de hoje + N dias
    private fun resolver(o: Any, imagens: JSONObject) {
        if (o is JSONArray) for (i in 0 until o.length()) resolver(o.get(i), imagens)
        if (o is JSONObject) for (k in o.keys().asSequence().toList()) {
            val v = o.get(k)
            if (v is String && v.startsWith("@")) o.put(k, imagens.getString(v.substring(1)))
            else if (v is String && k.startsWith("data") && v.matches(Regex("[+-]\\d+"))) o.put(k, data(v.toInt()))
            else resolver(v, imagens)
        }
    }

    private fun atender(ex: HttpExchange) {
        pedidos++
        val caminho = ex.requestURI.path
        val corpo = ex.requestBody.readBytes().toString(Charsets.UTF_8).trim()
        val resposta = if (caminho.endsWith("/directions/json")) rota(ex.requestURI.rawQuery ?: "")
            else responder(caminho.substringAfterLast('/'), corpo)
        val bytes = resposta.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=UTF-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun responder(nome: String, corpo: String): Any = try {
        val r = try { JSONObject(corpo) } catch (e: Exception) { JSONObject() }
        val resposta = if (nome == "AndroidlLOGINeQUIPE.php") login(r) else servico(nome, r, usuario(r))
        registro.add(nome to r)
        resposta
    } catch (e: Exception) {
        val status = JSONObject().put("sucesso", "erro").put("mensagemerro", e.message ?: e.toString())
        if (nome in listas || tabelas().has(nome)) JSONArray().put(status) else status
    }

    private fun servico(nome: String, r: JSONObject, eq: JSONObject): Any = when (nome) {
        "Operacional_BuscaFotoequipebase64.php" -> ok().put("fotoequipebase64", equipe(campo(r, "idequipe")).getString("foto"))
        "OperacionalAppTecnicoLista0007.php", "buscaos.php" -> {
            val e = equipe(campo(r, "idequipe"))
            lista(doDia("ordens", r).map {
                copiar(it, ORDEM).put("nomeequipe", e.getString("nome")).put("assinaturatecnico", e.getString("assinaturatecnico"))
            })
        }
        "buscacontrato.php" -> lista(doDia("contratos", r).map {
            copiar(it, CONTRATO).put("equipamentoscomodato", it.optJSONArray("equipamentoscomodato") ?: JSONArray())
                .put("outrasvantagens", it.optJSONArray("outrasvantagens") ?: JSONArray())
        }, copiar(dados.getJSONObject("empresa"), "registrocontratocartorio registrocomodatocartorio", cabecalho(r)))
        "buscatermoaditivo.php" -> lista(doDia("termosaditivos", r).map { copiar(it, TERMO) }, cabecalho(r))
        "buscamateriais.php" -> {
            val id = equipe(campo(r, "idequipe")).getString("idequipe")
            lista(itens("materiais").filter { it.getString("idequipe") == id }.map { copiar(it, MATERIAL) })
        }
        "baixaos.php" -> {
            exigir(r, "idequipe idordem idresultado datavisita horavisita horasaida tiporedecliente relatoriojson recepcionadopeloassinante")
            for (k in "idmotivonaorealizacao idproblemaidentificado observacao assinatura idusuariounirede cabonaobrindado_inicio cabonaobrindado_fim documentonaoassinantebase64".split(" "))
                if (!r.has(k)) recusar("Campo $k não Informado")
            ordem(r.getString("idordem"), equipe(r.getString("idequipe")).getString("idequipe"))
            ok()
        }
        "receberordemfotos.php" -> {
            exigir(r, "idequipe dataprogramacao ordemfoto ordem idtitulo idsubtitulo")
            ordem(r.getString("ordem"), equipe(r.getString("idequipe")).getString("idequipe"))
            ok()
        }
        "baixamateriais.php" -> {
            exigir(r, "ordem idequipe idestoquecentrocustos quantidade dataprogramacaoandroid")
            val id = equipe(r.getString("idequipe")).getString("idequipe")
            ordem(r.getString("ordem"), id)
            itens("materiais").firstOrNull { it.getString("idequipe") == id && it.getString("idestoquecentrocustos") == r.getString("idestoquecentrocustos") }
                ?: recusar("Material ${r.getString("idestoquecentrocustos")} não Encontrado no Estoque da Equipe")
            if ((r.getString("quantidade").toFloatOrNull() ?: 0f) <= 0f) recusar("Quantidade Inválida: ${r.getString("quantidade")}")
            ok()
        }
        "atualizarlatlngcliente.php" -> {
            exigir(r, "ordem latlng")
            val o = ordem(r.getString("ordem"), eq.getString("idequipe"))
            val latlng = r.getString("latlng").replace(" ", "")
            if (latlng.split("/").mapNotNull { it.toDoubleOrNull() }.size != 2) recusar("Coordenada Inválida: $latlng")
            o.put("latlng", latlng)
            ok()
        }
        "recebertermoadesaobase64.php", "recebercomtratopermanenciabase64.php" -> {
            exigir(r, (if (nome.startsWith("recebertermo")) "termoadesaobase64" else "contratopermanenciabase64") + " termoadesaonumero")
            achar("contratos", "termoadesaonumero", r.getString("termoadesaonumero"), "Contrato")
            ok()
        }
        "recebertermoaditivobase64.php" -> {
            exigir(r, "termoAditivobase64 termoaditivonumero")
            achar("termosaditivos", "termoaditivonumero", r.getString("termoaditivonumero"), "Termo Aditivo")
            ok()
        }
        "buscaassinaturaresponsavelempresa.php" -> ok().put("assinaturaresponsavel", assinaturaRepresentante)
        "receberassinaturarepresentante.php" -> {
            if (eq.getString("superusuario") != "S") recusar("Usuário sem Permissão para Assinar pela Empresa")
            assinaturaRepresentante = campo(r, "assinaturarepresentante").substringAfter("base64,")
            ok()
        }
        "webserviceemailjson.php" -> {
            exigir(r, "emailcliente assunto mensagem")
            val para = r.getString("emailcliente")
            if (!para.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) recusar("Email Inválido: $para")
            emails.add(Email(para, r.getString("assunto"), r.getString("mensagem")))
            lista(emptyList())
        }
        else -> if (tabelas().has(nome)) lista(itens(nome, tabelas())) else recusar("Serviço não Encontrado: $nome")
    }

    private fun login(r: JSONObject): JSONObject {
        if (r.optString("username").isEmpty() || r.optString("password").isEmpty()) recusar("Informe Usuário e Senha")
        val eq = itens("equipes").firstOrNull { it.getString("username") == r.getString("username") } ?: recusar("Usuário não Cadastrado")
        if (eq.getString("password") != r.getString("password")) recusar("Senha Inválida")
        return copiar(eq, "nome idequipe idusuariounirede assinaturatecnico superusuario", ok())
    }

    private fun usuario(r: JSONObject): JSONObject =
        itens("equipes").firstOrNull { it.getString("username") == r.optString("username") && it.getString("password") == r.optString("password") }
            ?: recusar("Usuário ou Senha Inválidos")

    private fun cabecalho(r: JSONObject): JSONObject = ok().put("idequipe", r.getString("idequipe"))
        .put("dataprogramacao", r.getString("programacao")).put("nomeequipe", equipe(r.getString("idequipe")).getString("nome"))
        .put("assinaturaempresa", assinaturaRepresentante)

    private fun doDia(chave: String, r: JSONObject): List<JSONObject> {
        val id = equipe(campo(r, "idequipe")).getString("idequipe")
        val dia = campo(r, "programacao")
        if (!dia.matches(Regex("\\d{2}-\\d{2}-\\d{4}"))) recusar("Data de Programação Inválida: $dia")
        return itens(chave).filter { it.getString("idequipe") == id && it.getString("dataprogramacao") == dia }
    }

    private fun equipe(id: String) = itens("equipes").firstOrNull { it.getString("idequipe") == id } ?: recusar("Equipe $id não Encontrada")

    private fun ordem(numero: String, idequipe: String) =
        itens("ordens").firstOrNull { it.getString("ordem") == numero && it.getString("idequipe") == idequipe }
            ?: recusar("Ordem de Serviço $numero não Encontrada para a Equipe $idequipe")

    private fun achar(chave: String, campo: String, valor: String, oque: String) =
        itens(chave).firstOrNull { it.getString(campo) == valor } ?: recusar("$oque $valor não Encontrado")

    private fun campo(r: JSONObject, k: String): String {
        val v = r.optString(k)
        if (v.substringAfter("base64,").isEmpty()) recusar("Campo $k não Informado")
        return v
    }

    private fun exigir(r: JSONObject, campos: String) = campos.split(" ").forEach { campo(r, it) }

    private fun copiar(de: JSONObject, campos: String, para: JSONObject = JSONObject()): JSONObject {
        for (k in campos.split(" ")) para.put(k, de.optString(k))
        return para
    }

    private fun itens(chave: String, o: JSONObject = dados): List<JSONObject> {
        val a = o.getJSONArray(chave)
        return (0 until a.length()).map { a.getJSONObject(it) }
    }

    private fun tabelas() = dados.getJSONObject("tabelas")

    private fun ok() = JSONObject().put("sucesso", "ok").put("mensagemerro", "")

    private fun lista(itens: List<JSONObject>, status: JSONObject = ok()): JSONArray {
        val a = JSONArray().put(status)
        itens.forEach { a.put(it) }
        return a
    }

    // Routes only between "lat,lng" pairs and checks no key. The Google Directions API also
    // geocodes addresses and place names; here any other origin or destination gets
    // INVALID_REQUEST.
    private fun rota(consulta: String): JSONObject {
        val p = consulta.split("&").associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val o = coordenada(p["origin"])
        val d = coordenada(p["destination"])
        if (o == null || d == null) return JSONObject().put("status", "INVALID_REQUEST").put("routes", JSONArray())
        val passos = JSONArray()
        // The route is the straight segment from origin to destination cut into PASSOS equal
        // steps, each polyline holding a step's two end points; the real service follows roads and
        // usually gives more and uneven steps.
        for (i in 0 until PASSOS) passos.put(JSONObject().put("polyline",
            JSONObject().put("points", codificar(listOf(ponto(o, d, i.toDouble() / PASSOS), ponto(o, d, (i + 1.0) / PASSOS))))))
        // Distance is the great-circle length on a 6371 km sphere, not a road distance. For
        // example, 0.01 degree of latitude gives 1111 m, shown as about 1.1 km.
        val metros = distancia(o, d)
        val perna = JSONObject().put("start_address", "${o.first},${o.second}").put("end_address", "${d.first},${d.second}")
            .put("distance", JSONObject().put("text", String.format("%.1f km", metros / 1000.0)).put("value", metros))
            .put("steps", passos)
        // The reply carries only status, routes, legs, addresses, distance and steps; the real API
        // also returns fields such as duration, start_location and overview_polyline, which are
        // absent here.
        return JSONObject().put("status", "OK").put("routes", JSONArray().put(JSONObject().put("legs", JSONArray().put(perna))))
    }

    private fun coordenada(s: String?): Ponto? {
        val v = s?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() } ?: return null
        return if (v.size == 2) v[0] to v[1] else null
    }

    private fun ponto(a: Ponto, b: Ponto, f: Double): Ponto = (a.first + (b.first - a.first) * f) to (a.second + (b.second - a.second) * f)

    private fun distancia(a: Ponto, b: Ponto): Int {
        val h = sin(Math.toRadians(b.first - a.first) / 2).pow(2) +
            cos(Math.toRadians(a.first)) * cos(Math.toRadians(b.first)) * sin(Math.toRadians(b.second - a.second) / 2).pow(2)
        return (2 * 6371000 * asin(sqrt(h))).toInt()
    }

    /** Algoritmo de polyline codificada do Google (o inverso de veldetia.decodePolyLine). */
    private fun codificar(pontos: List<Pair<Double, Double>>): String {
        val s = StringBuilder()
        var lat0 = 0
        var lng0 = 0
        for ((lat, lng) in pontos) {
            val lat1 = Math.round(lat * 1e5).toInt()
            val lng1 = Math.round(lng * 1e5).toInt()
            for (d in intArrayOf(lat1 - lat0, lng1 - lng0)) {
                var v = if (d < 0) (d shl 1).inv() else d shl 1
                while (v >= 0x20) {
                    s.append(((v and 0x1f or 0x20) + 63).toChar())
                    v = v shr 5
                }
                s.append((v + 63).toChar())
            }
            lat0 = lat1
            lng0 = lng1
        }
        return s.toString()
    }
}

fun main(args: Array<String>) {
    val porta = ServidorWeb.iniciar(args.getOrNull(0)?.toInt() ?: 8080)
    println("ServidorWeb em http://127.0.0.1:$porta/")
    Thread.currentThread().join()
}
