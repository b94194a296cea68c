package ralsaRia

import VeldeTia.veldetia

import android.content.ContentValues
import android.content.Context

import db.GerenciadorDB

import java.util.ArrayList

// Data access for service orders and their contracts, materials and photos.
class OrdemServicoDAO(contexto: Context) {
    private val conexao: GerenciadorDB

    init {
        // Every method opens its own database handle through this helper and closes it before
        // returning.
        conexao = GerenciadorDB(contexto)
    }

    /**
     * Every statement uses IF NOT EXISTS, so calling this again leaves existing tables and their
     * rows as they are. A column added to one of these CREATE texts never reaches a table that
     * already exists on the device. If any execSQL throws, the exception propagates, and the toast
     * and close below are skipped.
     */
    fun criartabelasbaisacampo(contexto: Context) {
        val conn = conexao.writableDatabase
        if (conn != null) {
            // A service order is identified by (ordem, dataprogramacao, idequipe), so the same
            // order number may appear on other dates or for other teams. SQLite treats NULLs as
            // distinct in a UNIQUE constraint, so rows with a null in any of these columns never
            // collide.
            conn.execSQL(
                "CREATE TABLE IF NOT EXISTS ordemservico(" +
                        "   id integer primary key autoincrement," +
                        "    ordem text, " +
                        "    dataprogramacao text, " +
                        "    idequipe text, " +
                        "    dataregistro text, " +
                        "    descricaotiposervido text, " +
                        "    nomecliente text, " +
                        "    enderecocliente text, " +
                        "    numeroendcliente text, " +
                        "    bairrocliente text, " +
                        "    complementoendcli text, " +
                        "    cidadeendcli text, " +
                        "    cepcliente text, " +
                        "    cpfcliente text, " +
                        "    identidadecliente text, " +
                        "    telefonescliente text, " +
                        "    celularcliente text, " +
                        "    emailcliente text, " +
                        "    ufendcli text, " +
                        "    observacao text, " +
                        "    valorservico text, " +
                        "    receberemmaos text, " +
                        "    atd_manha text, " +
                        "    atd_tarde text, " +
                        "    clientepessoafisica text, " +
                        "    referenciaenderecocliente text, " +
                        "    valorpadrao text, " +
                        "    comodato text, " +
                        "    valorcomodato text, " +
                        "    planofidelidade text, " +
                        "    servicoparcelas text, " +
                        "    outrosbeneficios text, " +
                        "    outrosbeneficiosvalor text, " +
                        "    outrosbeneficiosvalorcobrado text, " +
                        "    datahoraregistro text, " +
                        "    tiporedecientedescricao text, " +
                        "  assinaturacliente text, " +
                        "    assinaturatecnico text, " +
                        "    resultado text, " +
                        "    motivonaorealizacao text, " +
                        "    problemaidentificado text, " +
                        "    tiporedecliente text, " +
                        "    horachegada text, " +
                        "    minutochegada text, " +
                        "    horasaida text, " +
                        "    minutosaida text, " +
                        "    cabonaobrindado_inicio text, " +
                        "    cabonaobrindado_fim text, " +
                        "    observacaoatend text, " +
                        "    datavisita text, " +
                        "    dataenviowebmailempresa text, " +
                        "    relatosenviadoemailcliente text, " +
                        "    latlng text, " +
                        "    relatorioosbase64 text," +
                        "    nomeequipe text, " +
                        "    idcliente text, " +
                        "    usernamecontacliente text, " +
                        "    passwordcontacliente text, " +
                        "    documentonaoassinantebase64 text, " +
                        "    recepcionadopeloassinante text, " +
                        "    exigeproblemaidentificado text, " +
                        " UNIQUE (ordem, dataprogramacao, idequipe)" +
                        ");"
            )
        }
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE IF NOT EXISTS resultadoordemservico (" +
                        "id text primary key," +
                        "resultado text," +
                        "serviconaorealizado text" +
                        ");"
            )
        }
        // These lookup tables use a text id as primary key, so each id appears at most once.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE IF NOT EXISTS motivonaorealizacao (" +
                        "id text primary key," +
                        "motivo text," +
                        "reagendarvisita text" +
                        ");"
            )
        }
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE IF NOT EXISTS atdordem_problemaidentificado (" +
                        "id text primary key," +
                        "problemaidentificado text" +
                        ");"
            )
        }
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS tabelatiporedecliente (" +
                        "id text primary key," +
                        "tipo text" +
                        ");"
            )
        }
        // One row per stock item and equipment MAC for each team and day. Quantities are stored as
        // real, so fractional amounts are kept.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS estoquematerialgasto (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "idestoquecentrocustos text, " +
                        "dataprogramacao text, " +
                        "mac_eqpto text, " +
                        "saldowebseervice real, " +
                        "qtdusada real," +
                        "codigo, text, " +
                        "produtonome text, " +
                        "centrocustosnome text, " +
                        "unidade text, " +
                        "dataenviowebservice text, " +
                        "grupomaterial text, " +
                        "fotomaterial text, " +
                        "UNIQUE (idequipe, idestoquecentrocustos, dataprogramacao, mac_eqpto )" +
                        ");"
            )
        }
        // Unlike estoquematerialgasto, this key includes ordem, so the same stock item and
        // equipment can be recorded once per order on the same day.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS estoquematerialApropriado (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "idestoquecentrocustos text, " +
                        "dataprogramacao text, " +
                        "mac_eqpto text, " +
                        "qtdusada real," +
                        "codigo text, " +
                        "ordem text, " +
                        "dataenviowebservice text, " +
                        "UNIQUE (idequipe, idestoquecentrocustos, dataprogramacao, ordem , mac_eqpto)" +
                        ");"
            )
        }
        // serialequipamento is part of the key, so several items of the same type under one
        // contract are kept as separate rows.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS contratoequipamentoscomodato (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "termoadesaonumero text, " +
                        "descricaotipoequipamento, text, " +
                        "serialequipamento text, " +
                        "valorequipamento text, " +
                        "UNIQUE (idequipe, dataprogramacao, termoadesaonumero, descricaotipoequipamento, serialequipamento)" +
                        ");"
            )
        }
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS contratoprogramacao (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "nomeequipe text, " +
                        "registrocontratocartorio, text, " +
                        "registrocomodatocartorio text, " +
                        "assinaturaempresa text, " +
                        "UNIQUE (idequipe, dataprogramacao)" +
                        ");"
            )
        }
        // A contract is identified by its termoadesaonumero within a team's day. The same number
        // on another date is a separate row.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS contrato (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "termoadesaonumero text, " +
                        "nomecliente text, " +
                        "enderecocliente text, " +
                        "numeroendcliente text, " +
                        "bairrocliente text, " +
                        "complementoendcli text, " +
                        "cidadeendcli text, " +
                        "cepcliente text, " +
                        "cpfcliente text, " +
                        "telefonescliente text, " +
                        "celularcliente text, " +
                        "emailcliente text, " +
                        "ufendcli text, " +
                        "clientepessoafisica text, " +
                        "franquia text, " +
                        "referenciaenderecocliente text, " +
                        "identidade_ie_cliente text, " +
                        "profissaocliente text, " +
                        "descricaonomeplano text, " +
                        "velocidade text, " +
                        "garantiadebanda text, " +
                        "instalacaoqtdparcelas text, " +
                        "valorinstalacao text, " +
                        "valordaparcela text, " +
                        "mensalidadevalor text, " +
                        "formacobranca text, " +
                        "mesesvalidadecontrato text, " +
                        "testemunha1_nome text, " +
                        "testemunha1_cpf text, " +
                        "testemunha1_assinatura text, " +
                        "testemunha2_nome text, " +
                        "testemunha2_cpf text, " +
                        "testemunha2_assinatura text, " +
                        "ipcedido text, " +
                        "datacontrato text, " +
                        "planodefidelidade text, " +
                        "assinaturaempresa text, " +
                        "assinaturacliente text, " +
                        "reltoriotermoadesao text, " +
                        "dataenvioempresa text, " +
                        "enviotermoadesaocliente text, " +
                        "isencaonainstalacao text, " +
                        "nascimentocliente text, " +
                        "vencimento text, " +
                        "usernameacessocliente text, " +
                        "passwordacessocliente text, " +
                        "UNIQUE (idequipe, dataprogramacao, termoadesaonumero)" +
                        ");"
            )
        }
        // Amendments are keyed by termoaditivonumero, not termoadesaonumero, so one contract can
        // have several amendments on the same day.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS termoaditivo (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "termoaditivonumero, " +
                        "termoadesaonumero text, " +
                        "nomecliente text, " +
                        "enderecoinstalacao text, " +
                        "enderecocobranca text, " +
                        "cpfcliente text, " +
                        "telefonescliente text, " +
                        "celularcliente text, " +
                        "emailcliente text, " +
                        "clientepessoafisica text, " +
                        "franquia text, " +
                        "identidade_ie_cliente text, " +
                        "profissaocliente text, " +
                        "descricaonomeplano text, " +
                        "velocidade text, " +
                        "garantiabanda text, " +
                        "mensalidadevalor text, " +
                        "formacobranca text, " +
                        "mesesvalidadecontrato text, " +
                        "testemunha1_nome text, " +
                        "testemunha1_cpf text, " +
                        "testemunha1_assinatura text, " +
                        "testemunha2_nome text, " +
                        "testemunha2_cpf text, " +
                        "testemunha2_assinatura text, " +
                        "ipcedido text, " +
                        "datacontrato text, " +
                        "assinaturaempresa text, " +
                        "assinaturacliente text, " +
                        "reltoriotermoaditivo text, " +
                        "dataenvioempresa text, " +
                        "enviotermoaditivocliente text, " +
                        "nascimentocliente text, " +
                        "vencimento text, " +
                        "nomeequipe text, " +
                        "UNIQUE (idequipe, dataprogramacao, termoaditivonumero)" +
                        ");"
            )
        }
        // One row per benefit description within a contract. Repeating a description for the same
        // contract, team and day conflicts.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS contratooutrasvantagens (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "termoadesaonumero text, " +
                        "descricaobeneficio text, " +
                        "valororiginal text, " +
                        "valorbeneficio text, " +
                        "valorfinal text, " +
                        "UNIQUE (idequipe, dataprogramacao, termoadesaonumero, descricaobeneficio)" +
                        ");"
            )
        }
        // At most one comodato record per contract number for each team and day.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS contratocomodato (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "termoadesaonumero text, " +
                        "assinaturacliente text, " +
                        "reltoriobase64 text, " +
                        "dataenvioempresa text, " +
                        "envioaocliente text, " +
                        "UNIQUE (idequipe, dataprogramacao, termoadesaonumero)" +
                        ");"
            )
        }
        // This table has no declared id column. Rows are told apart only by the unique (idequipe,
        // dataprogramacao, idtitulo).
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS ordemtitulo (" +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "idtitulo text, " +
                        "titulo text, " +
                        "UNIQUE (idequipe, dataprogramacao, idtitulo)" +
                        ");"
            )
        }
        // Subtitles belong to a title through idtitulo. The key allows the same idsubtitulo under
        // different titles.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS ordemsubtitulo (" +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "idtitulo text, " +
                        "idsubtitulo text, " +
                        "subtitulo text, " +
                        "UNIQUE (idequipe, dataprogramacao, idtitulo, idsubtitulo)" +
                        ");"
            )
        }
        // The key holds one photo per subtitle of an order for each team and day. Storing a second
        // photo for the same slot conflicts with the first.
        if (conn != null) {
            conn.execSQL(
                "CREATE TABLE  IF NOT EXISTS ordemfotos (" +
                        "id integer primary key autoincrement," +
                        "idequipe text, " +
                        "dataprogramacao text, " +
                        "ordem text, " +
                        "idtitulo text, " +
                        "idsubtitulo text, " +
                        "dataregistro text, " +
                        "imagembase64 text, " +
                        "UNIQUE (idequipe, dataprogramacao, ordem, idtitulo, idsubtitulo)" +
                        ");"
            )
        }
        // Reached only when every CREATE above succeeded.
        veldetia.meutoast(contexto, "Tabelas Criadas Com Sucesso...")
        conn.close()
    }

    /**
     * The returned list always starts with the placeholder "---Selecione--", so it is never empty.
     * Real group names begin at index 1, distinct and sorted by name. When no group exists, only a
     * toast is shown and the placeholder list is returned. On an exception, an alert is shown and
     * the groups read so far are returned.
     */
    fun listargrupomatrial(
        contexto: Context,
        dataprogramacao: String,
        idequipe: String
    ): ArrayList<String> {
        val conn = conexao.writableDatabase
        val lista = ArrayList<String>()
        lista.add("---Selecione--")
        try {
            val selectQuery =
                ("SELECT distinct grupomaterial FROM estoquematerialgasto  " +
                        "where idequipe=?  and dataprogramacao=?  ORDER BY grupomaterial")
            // Both values are bound as arguments and compared with the text columns idequipe and
            // dataprogramacao.
            val cursor = conn.rawQuery(selectQuery, arrayOf(idequipe, dataprogramacao))

            var temregistro = cursor.moveToFirst()
            if (!temregistro) {
                veldetia.meutoast(contexto, "Nenhum Grupo de Material Encontrado")
            }
            while (temregistro) {
                val nomegrupo =
                    cursor.getString(cursor.getColumnIndexOrThrow("grupomaterial"))
                lista.add(nomegrupo)
                temregistro = cursor.moveToNext()
            }
        } catch (e: Exception) {
            veldetia.meualert(
                contexto,
                "buscando grupo materiao",
                e.toString(),
                "OK"
            )
        }
        // Runs after both the normal and the exception path, because the catch above does not
        // rethrow.
        conn.close()
        return lista
    }

    /**
     * Any failure of the ALTER, such as the column already existing, is caught and shown as an
     * alert instead of being thrown. The CREATE in criartabelasbaisacampo already declares
     * nomeequipe, so this succeeds only on an ordemservico table created without it.
     */
    fun adicionarcampo(contexto: Context) {
        val conn = conexao.writableDatabase
        try {
            conn?.execSQL("alter table ordemservico add nomeequipe text")
        } catch (e: Exception) {
            veldetia.meualert(
                contexto,
                "Erro ao criar campo nomeequipe tabela ordem de servico",
                e.toString(),
                "OK"
            )
        }
        conn.close()
    }

    /**
     * SQLiteDatabase.insert does not throw on a constraint conflict; it returns -1. A duplicate of
     * (idequipe, dataprogramacao, termoadesaonumero, descricaotipoequipamento, serialequipamento)
     * is therefore dropped without reaching the catch. The alert only covers other failures.
     */
    fun inserircontratoequipamentoscomodato(
        equipamento: classecontratoequipamentoscomodato,
        contexto: Context
    ) {
        val db = conexao.writableDatabase
        try {
            val valores = ContentValues()
            valores.put("idequipe", equipamento.idequipe)
            valores.put("dataprogramacao", equipamento.dataprogramacao)
            valores.put("termoadesaonumero", equipamento.termoadesaonumero)
            valores.put(
                "descricaotipoequipamento",
                equipamento.descricaotipoequipamento
            )
            valores.put("serialequipamento", equipamento.serialequipamento)
            valores.put("valorequipamento", equipamento.valorequipamento)
            db.insert("contratoequipamentoscomodato", null, valores)
        } catch (e: Exception) {
            veldetia.meualert(
                contexto,
                "Erro ao Inserir na Tabela contratoequipamentoscomodato",
                e.toString(),
                "OK"
            )
        }
        db.close()
    }

    /**
     * The unique key (idequipe, dataprogramacao) allows one row per team per day. A second insert
     * for the same pair returns -1 without raising, so the first row's values stay.
     */
    fun inserircontratoprogramacao(
        programacaocontrato: classecontratoprogramacao,
        contexto: Context
    ) {
        val db = conexao.writableDatabase
        try {
            val valores = ContentValues()
            valores.put("idequipe", programacaocontrato.idequipe)
            valores.put(
                "dataprogramacao",
                programacaocontrato.dataprogramacao
            )
            valores.put("nomeequipe", programacaocontrato.nomeequipe)
            valores.put(
                "registrocontratocartorio",
                programacaocontrato.registrocontratocartorio
            )
            valores.put(
                "registrocomodatocartorio",
                programacaocontrato.registrocomodatocartorio
            )
            valores.put(
                "assinaturaempresa",
                programacaocontrato.assinaturaempresa
            )
            db.insert("contratoprogramacao", null, valores)
        } catch (e: Exception) {
            veldetia.meualert(
                contexto,
                "Erro ao Inserir na Tabela contratoprogramacao",
                e.toString(),
                "OK"
            )
        }
        db.close()
    }

    /**
     * Returns the amendment terms for one team and date. An empty idbancop returns all of them,
     * and any other value returns only the row with that id. If nothing matches, an alert is shown
     * and an empty list is returned. Nothing here is wrapped in try, so a query or column error
     * propagates to the caller and the connection is left open.
     */
    fun listartermoaditivo(
        contexto: Context,
        dataprogramacao: String,
        idequipe: String,
        idbancop: String
    ): ArrayList<classetermoaditivo> {
        val conn = conexao.writableDatabase
        val lista = ArrayList<classetermoaditivo>()
        var selectQuery =
            ("SELECT * FROM termoaditivo where idequipe=? and dataprogramacao=? ")
        // A non-empty id restricts the list to that single record
        if (!idbancop.isEmpty()) selectQuery =
            (selectQuery + " and id=" + idbancop.toInt() + " ")
        val cursor = conn.rawQuery(selectQuery, arrayOf(idequipe, dataprogramacao))
        var temregistro = cursor.moveToFirst()
        if (!temregistro) {
            veldetia.meualert(
                contexto,
                "Busca Lista Termo Aditivo",
                "Nenhum Termo Aditivo Encontrado",
                "OK"
            )
        }
        while (temregistro) {
            val id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
            // These locals shadow the idequipe and dataprogramacao parameters inside the loop. The
            // query arguments were already bound, so the filter is unaffected.
            val idequipe =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("idequipe")))
            val dataprogramacao =
                semnulo(
                    cursor.getString(
                        cursor.getColumnIndexOrThrow("dataprogramacao")
                    )
                )
            val termoaditivonumero = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow("termoaditivonumero")
                )
            )
            val termoadesaonumero = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "termoadesaonumero"
                    )
                )
            )
            val nomecliente =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("nomecliente")))
            val enderecoinstalacao =
                semnulo(
                    cursor.getString(
                        cursor.getColumnIndexOrThrow("enderecoinstalacao")
                    )
                )
            val enderecocobranca =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("enderecocobranca")))
            val cpfcliente =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cpfcliente")))
            val telefonescliente = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow("telefonescliente")
                )
            )
            val celularcliente =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("celularcliente")))
            val emailcliente =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("emailcliente")))
            val clientepessoafisica = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "clientepessoafisica"
                    )
                )
            )
            val franquia =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("franquia")))
            val identidadeIeCliente = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "identidade_ie_cliente"
                    )
                )
            )
            val profissaocliente = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow("profissaocliente")
                )
            )
            val descricaonomeplano = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow("descricaonomeplano")
                )
            )
            val velocidade =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("velocidade")))
            val garantiabanda =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("garantiabanda")))
            val mensalidadevalor = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow("mensalidadevalor")
                )
            )
            val formacobranca =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("formacobranca")))
            val mesesvalidadecontrato = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "mesesvalidadecontrato"
                    )
                )
            )
            val testemunha1_nome = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "testemunha1_nome"
                    )
                )
            )
            val testemunha1_cpf =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha1_cpf")))
            val testemunha1_assinatura = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "testemunha1_assinatura"
                    )
                )
            )
            val testemunha2_nome = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "testemunha2_nome"
                    )
                )
            )
            val testemunha2_cpf =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha2_cpf")))
            val testemunha2_assinatura = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "testemunha2_assinatura"
                    )
                )
            )
            val ipcedido =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("ipcedido")))
            val datacontrato =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("datacontrato")))
            val assinaturaempresa = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "assinaturaempresa"
                    )
                )
            )
            val assinaturacliente = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "assinaturacliente"
                    )
                )
            )
            val reltoriotermoaditivo =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("reltoriotermoaditivo")))
            val dataenvioempresa =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("dataenvioempresa")))
            val enviotermoaditivocliente = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "enviotermoaditivocliente"
                    )
                )
            )
            val nascimentocliente = semnulo(
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        "nascimentocliente"
                    )
                )
            )
            val vencimento =
                semnulo(cursor.getString(cursor.getColumnIndexOrThrow("vencimento")))
            // The constructor arguments are positional, so this order must match
            // classetermoaditivo's parameter order. The nomeequipe column exists in the table but
            // is not read here.
            lista.add(
                classetermoaditivo(
                    id.toString(),
                    idequipe,
                    dataprogramacao,
                    termoaditivonumero,
                    termoadesaonumero,
                    nomecliente,
                    enderecoinstalacao,
                    enderecocobranca,
                    cpfcliente,
                    telefonescliente,
                    celularcliente,
                    emailcliente,
                    clientepessoafisica,
                    franquia,
                    identidadeIeCliente,
                    profissaocliente,
                    descricaonomeplano,
                    velocidade,
                    garantiabanda,
                    mensalidadevalor,
                    formacobranca,
                    mesesvalidadecontrato,
                    testemunha1_nome,
                    testemunha1_cpf,
                    testemunha1_assinatura,
                    testemunha2_nome,
                    testemunha2_cpf,
                    testemunha2_assinatura,
                    ipcedido,
                    datacontrato,
                    assinaturaempresa,
                    assinaturacliente,
                    reltoriotermoaditivo,
                    dataenvioempresa,
                    enviotermoaditivocliente,
                    nascimentocliente,
                    vencimento
                )
            )
            temregistro = cursor.moveToNext()
        }
        conn.close()
        return lista
    }

}
