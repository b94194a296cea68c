package ralsaRia

import VeldeTia.veldetia

import android.content.ContentValues
import android.content.Context

import db.GerenciadorDB

import java.util.ArrayList

// Query and update methods for service orders and schedules in the local database.
class OrdemServicoDAO(context: Context) {
    /**
     * Each method fetches the database from this manager and closes it before returning.
     */
    private val conexao: GerenciadorDB = GerenciadorDB(context)

    /**
     * Returns every ordemservico row with this id as a full Ordem_classe_campos. The result is an
     * empty list when nothing matches.
     */
    fun listarOsPeloId(idos: String): ArrayList<Ordem_classe_campos> {
        // The writable handle is used even though this method only reads.
        val bd = conexao.writableDatabase
        // toInt() throws NumberFormatException on a non-numeric or out-of-range id before any
        // query runs, so only an integer ever reaches the SQL text built below.
        val idosNumero = idos.toInt()

        val retordematds = ArrayList<Ordem_classe_campos>()
        val selectQuery = "SELECT * FROM ordemservico where id=$idosNumero "
        val c = bd.rawQuery(selectQuery, null)
        if (c.moveToFirst()) {
            do {
                // Read as an Int and passed on as its decimal text.
                val idos2 = c.getInt(c.getColumnIndexOrThrow("id"))
                val nomeos = c.getString(c.getColumnIndexOrThrow("ordem"))
                val idequipe = c.getString(c.getColumnIndexOrThrow("idequipe"))
                val dataregistro = c.getString(c.getColumnIndexOrThrow("dataregistro"))
                val descricaotiposervido = c.getString(c.getColumnIndexOrThrow("descricaotiposervido"))
                val nomecliente = c.getString(c.getColumnIndexOrThrow("nomecliente"))
                val enderecocliente = c.getString(c.getColumnIndexOrThrow("enderecocliente"))
                val numeroendcliente = c.getString(c.getColumnIndexOrThrow("numeroendcliente"))
                val bairrocliente = c.getString(c.getColumnIndexOrThrow("bairrocliente"))
                val complementoendcli = c.getString(c.getColumnIndexOrThrow("complementoendcli"))
                val cidadeendcli = c.getString(c.getColumnIndexOrThrow("cidadeendcli"))
                val cepcliente = c.getString(c.getColumnIndexOrThrow("cepcliente"))
                val cpfcliente = c.getString(c.getColumnIndexOrThrow("cpfcliente"))
                val identidadecliente = c.getString(c.getColumnIndexOrThrow("identidadecliente"))
                val telefonescliente = c.getString(c.getColumnIndexOrThrow("telefonescliente"))
                val celularcliente = c.getString(c.getColumnIndexOrThrow("celularcliente"))
                val emailcliente = c.getString(c.getColumnIndexOrThrow("emailcliente"))
                val ufendcli = c.getString(c.getColumnIndexOrThrow("ufendcli"))
                val observacao = c.getString(c.getColumnIndexOrThrow("observacao"))
                val dataprogramacao = c.getString(c.getColumnIndexOrThrow("dataprogramacao"))
                val valorservico = c.getString(c.getColumnIndexOrThrow("valorservico"))
                val receberemmaos = c.getString(c.getColumnIndexOrThrow("receberemmaos"))
                val atdmanha = c.getString(c.getColumnIndexOrThrow("atd_manha"))
                val atdtarde = c.getString(c.getColumnIndexOrThrow("atd_tarde"))
                val clientepessoafisica = c.getString(c.getColumnIndexOrThrow("clientepessoafisica"))
                val referenciaenderecocliente = c.getString(c.getColumnIndexOrThrow("referenciaenderecocliente"))
                val valorpadrao = c.getString(c.getColumnIndexOrThrow("valorpadrao"))
                val comodato = c.getString(c.getColumnIndexOrThrow("comodato"))
                val valorcomodato = c.getString(c.getColumnIndexOrThrow("valorcomodato"))
                val planofidelidade = c.getString(c.getColumnIndexOrThrow("planofidelidade"))
                val servicoparcelas = c.getString(c.getColumnIndexOrThrow("servicoparcelas"))
                val outrosbeneficios = c.getString(c.getColumnIndexOrThrow("outrosbeneficios"))
                val outrosbeneficiosvalor = c.getString(c.getColumnIndexOrThrow("outrosbeneficiosvalor"))
                val outrosbeneficiosvalorcobrado = c.getString(c.getColumnIndexOrThrow("outrosbeneficiosvalorcobrado"))
                val datahoraregistro = c.getString(c.getColumnIndexOrThrow("datahoraregistro"))
                val tiporedecientedescricao = c.getString(c.getColumnIndexOrThrow("tiporedecientedescricao"))
                // From here on every column goes through semnulo; the columns above are passed to
                // the constructor exactly as Cursor.getString returns them, so a NULL in any of
                // them arrives as null.
                val assinaturaCliente = semnulo(c.getString(c.getColumnIndexOrThrow("assinaturacliente")))
                val assinaturaTecnico = semnulo(c.getString(c.getColumnIndexOrThrow("assinaturatecnico")))
                val resultado = semnulo(c.getString(c.getColumnIndexOrThrow("resultado")))
                val motivo = semnulo(c.getString(c.getColumnIndexOrThrow("motivonaorealizacao")))
                val problema = semnulo(c.getString(c.getColumnIndexOrThrow("problemaidentificado")))
                val tiporede = semnulo(c.getString(c.getColumnIndexOrThrow("tiporedecliente")))
                val horachegada = semnulo(c.getString(c.getColumnIndexOrThrow("horachegada")))
                val minutochegada = semnulo(c.getString(c.getColumnIndexOrThrow("minutochegada")))
                val horasaida = semnulo(c.getString(c.getColumnIndexOrThrow("horasaida")))
                val minutosaida = semnulo(c.getString(c.getColumnIndexOrThrow("minutosaida")))
                val cabonaobrindadoinicio = semnulo(c.getString(c.getColumnIndexOrThrow("cabonaobrindado_inicio")))
                val cabonaobrindadofim = semnulo(c.getString(c.getColumnIndexOrThrow("cabonaobrindado_fim")))
                val observacaoatend = semnulo(c.getString(c.getColumnIndexOrThrow("observacaoatend")))
                val datavisita = semnulo(c.getString(c.getColumnIndexOrThrow("datavisita")))
                val dataenviowebmail = semnulo(c.getString(c.getColumnIndexOrThrow("dataenviowebmailempresa")))
                val relatorioos = semnulo(c.getString(c.getColumnIndexOrThrow("relatorioosbase64")))
                val enviadoemaailcliente = semnulo(c.getString(c.getColumnIndexOrThrow("relatosenviadoemailcliente")))
                val latlng = semnulo(c.getString(c.getColumnIndexOrThrow("latlng")))
                val nomeEquipe = semnulo(c.getString(c.getColumnIndexOrThrow("nomeequipe")))
                val idCliente = semnulo(c.getString(c.getColumnIndexOrThrow("idcliente")))
                val usernameCliente = semnulo(c.getString(c.getColumnIndexOrThrow("usernamecontacliente")))
                val passwordCliente = semnulo(c.getString(c.getColumnIndexOrThrow("passwordcontacliente")))
                val recepcionadoPeloAssinante = semnulo(c.getString(c.getColumnIndexOrThrow("recepcionadopeloassinante")))
                val documentoNaoAssinanteBase64 = semnulo(c.getString(c.getColumnIndexOrThrow("documentonaoassinantebase64")))
                val exigeProblemaIdentificado = semnulo(c.getString(c.getColumnIndexOrThrow("exigeproblemaidentificado")))
                retordematds.add(
                    Ordem_classe_campos(
                        idos2.toString(),
                        nomeos,
                        idequipe,
                        dataregistro,
                        descricaotiposervido,
                        nomecliente,
                        enderecocliente,
                        numeroendcliente,
                        bairrocliente,
                        complementoendcli,
                        cidadeendcli,
                        cepcliente,
                        cpfcliente,
                        identidadecliente,
                        telefonescliente,
                        celularcliente,
                        emailcliente,
                        ufendcli,
                        observacao,
                        dataprogramacao,
                        valorservico,
                        receberemmaos,
                        atdmanha,
                        atdtarde,
                        clientepessoafisica,
                        referenciaenderecocliente,
                        valorpadrao,
                        comodato,
                        valorcomodato,
                        planofidelidade,
                        servicoparcelas,
                        outrosbeneficios,
                        outrosbeneficiosvalor,
                        outrosbeneficiosvalorcobrado,
                        datahoraregistro,
                        tiporedecientedescricao,
                        assinaturaCliente,
                        assinaturaTecnico,
                        resultado,
                        motivo,
                        problema,
                        tiporede,
                        horachegada,
                        minutochegada,
                        horasaida,
                        minutosaida,
                        cabonaobrindadoinicio,
                        cabonaobrindadofim,
                        observacaoatend,
                        datavisita,
                        dataenviowebmail,
                        relatorioos,
                        enviadoemaailcliente,
                        latlng,
                        nomeEquipe,
                        idCliente,
                        usernameCliente,
                        passwordCliente,
                        recepcionadoPeloAssinante,
                        documentoNaoAssinanteBase64,
                        exigeProblemaIdentificado
                    )
                )
            } while (c.moveToNext())
        }
        bd.close()

        return retordematds
    }

    /**
     * Loads only the on-site visit fields of one order.
     */
    fun listaratdordem(idordem: String): ClasseAtdOrdem? {
        // Stays null when no row has this id, so callers must handle a null return.
        var retordematds: ClasseAtdOrdem? = null
        val bd = conexao.writableDatabase

        // Integer.parseInt throws NumberFormatException for text that is not an Int, so the id is
        // turned into a number before it is concatenated into the query.
        val selectQuery = "SELECT id, assinaturatecnico, resultado, motivonaorealizacao, problemaidentificado, tiporedecliente, horachegada, minutochegada, horasaida, minutosaida, cabonaobrindado_inicio, cabonaobrindado_fim, observacaoatend, datavisita, recepcionadopeloassinante FROM ordemservico where id=" + Integer.parseInt(idordem)
        val c = bd.rawQuery(selectQuery, null)
        // Only the first row is used
        if (c.moveToFirst()) {
            // Unlike listarOsPeloId, the id here is read through getString.
            val id = semnulo(c.getString(c.getColumnIndexOrThrow("id")))
            val assinaturaTecnico = semnulo(c.getString(c.getColumnIndexOrThrow("assinaturatecnico")))
            val resultado = semnulo(c.getString(c.getColumnIndexOrThrow("resultado")))
            val motivo = semnulo(c.getString(c.getColumnIndexOrThrow("motivonaorealizacao")))
            val problema = semnulo(c.getString(c.getColumnIndexOrThrow("problemaidentificado")))
            val tiporede = semnulo(c.getString(c.getColumnIndexOrThrow("tiporedecliente")))
            val horachegada = semnulo(c.getString(c.getColumnIndexOrThrow("horachegada")))
            val minutochegada = semnulo(c.getString(c.getColumnIndexOrThrow("minutochegada")))
            val horasaida = semnulo(c.getString(c.getColumnIndexOrThrow("horasaida")))
            val minutosaida = semnulo(c.getString(c.getColumnIndexOrThrow("minutosaida")))
            val cabonaobrindadoinicio = semnulo(c.getString(c.getColumnIndexOrThrow("cabonaobrindado_inicio")))
            val cabonaobrindadofim = semnulo(c.getString(c.getColumnIndexOrThrow("cabonaobrindado_fim")))
            val observacaoatend = semnulo(c.getString(c.getColumnIndexOrThrow("observacaoatend")))
            val datavisita = semnulo(c.getString(c.getColumnIndexOrThrow("datavisita")))
            val recepcionadoPeloAssinante = semnulo(c.getString(c.getColumnIndexOrThrow("recepcionadopeloassinante")))
            retordematds = ClasseAtdOrdem(
                id,
                assinaturaTecnico,
                resultado,
                motivo,
                problema,
                tiporede,
                horachegada,
                minutochegada,
                horasaida,
                minutosaida,
                cabonaobrindadoinicio,
                cabonaobrindadofim,
                observacaoatend,
                datavisita,
                recepcionadoPeloAssinante
            )
        }
        bd.close()

        return retordematds
    }

    /**
     * Returns the tipo text for the given id in tabelatiporedecliente, or "" when there is no such
     * row.
     */
    fun buscatiporedecliente(contexto: Context, idString: String): String {
        var retornovalor = ""
        val queryString = "SELECT tipo FROM tabelatiporedecliente where id=?"
        val bd = conexao.writableDatabase
        // The id is bound as a query argument, so it is not parsed as a number here and
        // non-numeric text simply finds no row.
        val c = bd.rawQuery(queryString, arrayOf(idString))
        if (c.moveToFirst()) {
            // Cursor.getString returns null for a NULL column, and the elvis operator maps that to
            // "" as well.
            retornovalor = c.getString(c.getColumnIndexOrThrow("tipo")) ?: ""
        }
        bd.close()
        return retornovalor
    }


    /**
     * Returns one summary entry per schedule date and team from contratoprogramacao. The list is
     * empty when the table has no rows.
     */
    fun listarprogramacoesccontrato(): ArrayList<classlistaprogramacaocontratos> {
        val bd = conexao.writableDatabase
        val ListaProgramacao = ArrayList<classlistaprogramacaocontratos>()
        // One row per distinct date, team name and team id, with qtdos counting the orders in it.
        // Three orders for the same team on the same date give one entry with qtdos "3". Rows are
        // sorted by dataprogramacao as stored, then by team name.
        val selectQuery = "SELECT dataprogramacao, nomeequipe, idequipe, count(*) as qtdos FROM contratoprogramacao  group by  dataprogramacao, nomeequipe, idequipe  ORDER BY dataprogramacao, nomeequipe"
        val c = bd.rawQuery(selectQuery, null)
        if (c.moveToFirst()) {
            do {
                val dataprogramacao = c.getString(c.getColumnIndexOrThrow("dataprogramacao"))
                val nomeequipe = c.getString(c.getColumnIndexOrThrow("nomeequipe"))
                val idequipe = c.getString(c.getColumnIndexOrThrow("idequipe"))
                // The count is read as text, so it reaches the list item as a String.
                val qtdos = c.getString(c.getColumnIndexOrThrow("qtdos"))
                // The constructor takes idequipe before nomeequipe, which is the reverse of the
                // SELECT column order.
                val activity = classlistaprogramacaocontratos(dataprogramacao, idequipe, nomeequipe, qtdos)
                ListaProgramacao.add(activity)
            } while (c.moveToNext())
        }
        bd.close()

        return ListaProgramacao
    }


    /**
     * Summary per date and team for termoaditivo. It follows the same rules as
     * listarprogramacoesccontrato.
     */
    fun listarprogramacoestermoaditivo(): ArrayList<classlistaprogramacaaotermoaditivo> {
        val bd = conexao.writableDatabase
        val ListaProgramacao = ArrayList<classlistaprogramacaaotermoaditivo>()
        // Same grouping and order as the contract list, but counted over termoaditivo.
        val selectQuery = "SELECT dataprogramacao, nomeequipe, idequipe, count(*) as qtdos FROM termoaditivo  group by  dataprogramacao, nomeequipe, idequipe  ORDER BY dataprogramacao, nomeequipe"
        val c = bd.rawQuery(selectQuery, null)
        if (c.moveToFirst()) {
            do {
                val dataprogramacao = c.getString(c.getColumnIndexOrThrow("dataprogramacao"))
                val nomeequipe = c.getString(c.getColumnIndexOrThrow("nomeequipe"))
                val idequipe = c.getString(c.getColumnIndexOrThrow("idequipe"))
                val qtdos = c.getString(c.getColumnIndexOrThrow("qtdos"))
                val activity = classlistaprogramacaaotermoaditivo(dataprogramacao, idequipe, nomeequipe, qtdos)
                ListaProgramacao.add(activity)
            } while (c.moveToNext())
        }
        bd.close()
        return ListaProgramacao
    }

    /**
     * Summary per date and team for service orders.
     */
    fun listarprogramacoes(): ArrayList<classlistaprogramacao> {
        val bd = conexao.writableDatabase
        val ListaProgramacao = ArrayList<classlistaprogramacao>()
        // Same grouping and order as the other schedule lists, but counted over ordemservico.
        val selectQuery = "SELECT dataprogramacao, nomeequipe, idequipe, count(*) as qtdos FROM ordemservico  group by  dataprogramacao, nomeequipe, idequipe  ORDER BY dataprogramacao, nomeequipe"
        val c = bd.rawQuery(selectQuery, null)
        if (c.moveToFirst()) {
            do {
                val dataprogramacao = c.getString(c.getColumnIndexOrThrow("dataprogramacao"))
                val nomeequipe = c.getString(c.getColumnIndexOrThrow("nomeequipe"))
                val idequipe = c.getString(c.getColumnIndexOrThrow("idequipe"))
                val qtdos = c.getString(c.getColumnIndexOrThrow("qtdos"))
                val activity = classlistaprogramacao(dataprogramacao, idequipe, nomeequipe, qtdos)
                ListaProgramacao.add(activity)
            } while (c.moveToNext())
        }
        bd.close()
        return ListaProgramacao
    }

    // Registra a data de envio do material apropriado
    fun regitrarlogenviomaterialapropriado(contexto: Context, idString: String) {
        val bd = conexao.writableDatabase
        // Parsed before the try block, so a bad id throws to the caller without showing the alert.
        // The id is then written back out as text, so "007" becomes "7" in the WHERE argument.
        val idos = Integer.parseInt(idString)
        try {
            val values = ContentValues()
            // The stored date is whatever veldetia.DataSistema returns at the time of the
            // call.
            values.put("dataenviowebservice", veldetia.DataSistema())
            // The number of rows updated is not checked, so the success alert below also appears
            // when no row has this id.
            bd.update("estoquematerialApropriado", values, " id=?", arrayOf(idos.toString()))
            veldetia.meualert(contexto, "Log Envio Baixa Material Apropriado a Empresa", "Log Gravado com Sucesso...", "OK")
        } catch (e: Exception) {
            // Any exception from the update or from the success alert is shown as an alert instead
            // of being rethrown.
            veldetia.meualert(contexto, "Log Envio Baixa Material Apropriado a Empresa", e.toString(), "OK")
        }

        // Runs after both the success and the failure path, since the catch does not return.
        bd.close()
    }
}
