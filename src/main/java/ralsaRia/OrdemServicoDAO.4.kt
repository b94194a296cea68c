package ralsaRia

import VeldeTia.veldetia
import android.content.ContentValues
import android.content.Context
import db.GerenciadorDB

/*
 * This file is one excerpt of the OrdemServicoDAO class. It covers table creation,
 * listing, inserting and clearing for the service-order and related result tables.
 * Members used here but declared in other parts of the class:
 *   fun semnulo(s: String): String
 */
class OrdemServicoDAO {

    private val conexao: GerenciadorDB

    /**
     * The connection must be non-null: a null argument throws NullPointerException here, so the
     * object is never built without one.
     */
    constructor(conn: GerenciadorDB?) {
        conexao = conn!!
    }


    /**
     * Creates the motivonaorealizacao table keyed by a text id. A failure is shown to the user in
     * an alert and not rethrown, so the caller carries on as if it succeeded.
     */
    fun criarmotivonaorealizacao(contexto: Context) {

        val db = conexao.getWritableDatabase()
        try {
            if (db != null) {
                // IF NOT EXISTS makes repeated calls no-ops. A table that already exists with
                // other columns is left unchanged.
                val sql = "CREATE TABLE  IF NOT EXISTS motivonaorealizacao (id text primary key,motivo text,reagendarvisita text);"
                db.execSQL(sql)
            }
        } catch (eu: Exception) {
            veldetia.meualert(contexto, "Erro ao Criar Tabela motivonaorealizacao", eu.toString(), "OK")
        }
        db.close()
    }


    /**
     * Same pattern as criarmotivonaorealizacao, for resultadoordemservico (text id, resultado,
     * serviconaorealizado).
     */
    fun criarresultadoordemservico(contexto: Context) {

        val db = conexao.getWritableDatabase()

        try {
            if (db != null) {
                val sql = "CREATE TABLE  IF NOT EXISTS resultadoordemservico (id text primary key,resultado text,serviconaorealizado text);"
                db.execSQL(sql)
            }
        } catch (eu: Exception) {
            veldetia.meualert(contexto, "Erro ao Criar Tabela resultadoordemservico", eu.toString(), "OK")
        }
        db.close()
    }


    /**
     * Returns the orders for one team and one scheduled date, in the order given by the ordem
     * column. It returns an empty list when nothing matches.
     */
    fun listar(dataprogramacao: String, idequipe: String): ArrayList<Ordem_classe_campos> {

        val db = conexao.getWritableDatabase()
        val lista = ArrayList<Ordem_classe_campos>()
        // The values in arrayOf must follow the order of the placeholders: idequipe first, then
        // dataprogramacao, even though the parameters are declared the other way round.
        val cursor = db.rawQuery("SELECT * FROM ordemservico where idequipe=?  and dataprogramacao=?  ORDER BY ordem", arrayOf(idequipe, dataprogramacao))
        if (cursor.moveToFirst()) {
            do {

                // id is read as an integer and turned back into text for the model. For example, a
                // stored 7 reaches Ordem_classe_campos as "7".
                val col_id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                val txtordem = cursor.getString(cursor.getColumnIndexOrThrow("ordem"))
                val txtidequipe = cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
                val txtdataregistro = cursor.getString(cursor.getColumnIndexOrThrow("dataregistro"))
                val txtdescricaotiposervido = cursor.getString(cursor.getColumnIndexOrThrow("descricaotiposervido"))
                val txtnomecliente = cursor.getString(cursor.getColumnIndexOrThrow("nomecliente"))
                val txtenderecocliente = cursor.getString(cursor.getColumnIndexOrThrow("enderecocliente"))
                val txtnuemroendcliente = cursor.getString(cursor.getColumnIndexOrThrow("numeroendcliente"))
                val txtbairrocliente = cursor.getString(cursor.getColumnIndexOrThrow("bairrocliente"))
                val txtcomplementoendcliente = cursor.getString(cursor.getColumnIndexOrThrow("complementoendcli"))
                val txtcidadeendcliente = cursor.getString(cursor.getColumnIndexOrThrow("cidadeendcli"))
                val txtcepcliente = cursor.getString(cursor.getColumnIndexOrThrow("cepcliente"))
                val txtcpfcliente = cursor.getString(cursor.getColumnIndexOrThrow("cpfcliente"))
                val txtidentidadecli = cursor.getString(cursor.getColumnIndexOrThrow("identidadecliente"))

                val txttelefonescliente = cursor.getString(cursor.getColumnIndexOrThrow("telefonescliente"))
                val txtcelularcli = cursor.getString(cursor.getColumnIndexOrThrow("celularcliente"))
                val txtemailcli = cursor.getString(cursor.getColumnIndexOrThrow("emailcliente"))
                val txtufendcli = cursor.getString(cursor.getColumnIndexOrThrow("ufendcli"))
                val txtobservacao = cursor.getString(cursor.getColumnIndexOrThrow("observacao"))
                val txtdataprogramacao = cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
                val txtvalorservico = cursor.getString(cursor.getColumnIndexOrThrow("valorservico"))
                val txtreceberemmaos = cursor.getString(cursor.getColumnIndexOrThrow("receberemmaos"))
                val txtatdmanha = cursor.getString(cursor.getColumnIndexOrThrow("atd_manha"))
                val txtatdtarde = cursor.getString(cursor.getColumnIndexOrThrow("atd_tarde"))
                val txtclientepessoafisica = cursor.getString(cursor.getColumnIndexOrThrow("clientepessoafisica"))

                val txtreferenciaenderecocliente = cursor.getString(cursor.getColumnIndexOrThrow("referenciaenderecocliente"))
                val txtvalorpadrao = cursor.getString(cursor.getColumnIndexOrThrow("valorpadrao"))
                val txtcomodato = cursor.getString(cursor.getColumnIndexOrThrow("comodato"))
                val txtvalorcomodato = cursor.getString(cursor.getColumnIndexOrThrow("valorcomodato"))
                val txtplanofidelidade = cursor.getString(cursor.getColumnIndexOrThrow("planofidelidade"))
                val txtservicoparcelas = cursor.getString(cursor.getColumnIndexOrThrow("servicoparcelas"))

                val txtoutrosbeneficios = cursor.getString(cursor.getColumnIndexOrThrow("outrosbeneficios"))
                val txtoutrosbeneficiosvalor = cursor.getString(cursor.getColumnIndexOrThrow("outrosbeneficiosvalor"))
                val txtoutrosbeneficiosvalorcobrado = cursor.getString(cursor.getColumnIndexOrThrow("outrosbeneficiosvalorcobrado"))
                val txtdatahoraregistro = cursor.getString(cursor.getColumnIndexOrThrow("datahoraregistro"))
                val txtdecientedescricao = cursor.getString(cursor.getColumnIndexOrThrow("tiporedecientedescricao"))
                // From here on every column goes through semnulo, and the earlier columns are
                // passed on as read. inserir never writes the signatures, results, visit times or
                // report fields, so on a freshly inserted row these have only what the table gives
                // them by default.
                val txtassinaturacliente = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("assinaturacliente")))
                val txtassinaturatecnico = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("assinaturatecnico")))
                val ctxresultado = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("resultado")))
                val ctxmotivonaorealizado = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("motivonaorealizacao")))
                val ctxproblema = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("problemaidentificado")))
                val ctxtiporede = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("tiporedecliente")))
                val ctxhoraentrada = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("horachegada")))
                val ctxminutoentrada = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("minutochegada")))
                val ctxhorasaida = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("horasaida")))
                val ctxminutosaida = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("minutosaida")))
                val ctxhoracabo_inicio = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cabonaobrindado_inicio")))
                val ctxhoracabo_fim = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cabonaobrindado_fim")))
                val ctxobsatendimento = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("observacaoatend")))
                val ctxdatavisita = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("datavisita")))
                val ctxdtenviowebmaildaempresa = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("dataenviowebmailempresa")))
                val ctxrelatoriobase64 = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("relatorioosbase64")))
                val ctxrelatosenviados = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("relatosenviadoemailcliente")))
                val ctxlatlem = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("latlng")))
                val ctxnomeequipe = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("nomeequipe")))
                val ctxidcliente = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("idcliente")))
                val ctxusernamecontacliente = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("usernamecontacliente")))
                val ctxpasswordcontacliente = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("passwordcontacliente")))
                val ctxjarecepcionadopeloassinante = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("recepcionadopeloassinante")))
                val ctxdocumentonaoassinados = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("documentonaoassinantebase64")))
                val ctxexigeproblema = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("exigeproblemaidentificado")))
                // The arguments are positional. Their order must match the Ordem_classe_campos
                // constructor exactly, and adding or moving a column means changing this list in
                // the same place.
                lista.add(Ordem_classe_campos(
                    col_id.toString(),
                    txtordem,
                    txtidequipe,
                    txtdataregistro,
                    txtdescricaotiposervido,
                    txtnomecliente,
                    txtenderecocliente,
                    txtnuemroendcliente,
                    txtbairrocliente,
                    txtcomplementoendcliente,
                    txtcidadeendcliente,
                    txtcepcliente,
                    txtcpfcliente,
                    txtidentidadecli,
                    txttelefonescliente,
                    txtcelularcli,
                    txtemailcli,
                    txtufendcli,
                    txtobservacao,
                    txtdataprogramacao,
                    txtvalorservico,
                    txtreceberemmaos,
                    txtatdmanha,
                    txtatdtarde,
                    txtclientepessoafisica,
                    txtreferenciaenderecocliente,
                    txtvalorpadrao,
                    txtcomodato,
                    txtvalorcomodato,
                    txtplanofidelidade,
                    txtservicoparcelas,
                    txtoutrosbeneficios,
                    txtoutrosbeneficiosvalor,
                    txtoutrosbeneficiosvalorcobrado,
                    txtdatahoraregistro,
                    txtdecientedescricao,
                    txtassinaturacliente,
                    txtassinaturatecnico,
                    ctxresultado,
                    ctxmotivonaorealizado,
                    ctxproblema,
                    ctxtiporede,
                    ctxhoraentrada,
                    ctxminutoentrada,
                    ctxhorasaida,
                    ctxminutosaida,
                    ctxhoracabo_inicio,
                    ctxhoracabo_fim,
                    ctxobsatendimento,
                    ctxdatavisita,
                    ctxdtenviowebmaildaempresa,
                    ctxrelatoriobase64,
                    ctxrelatosenviados,
                    ctxlatlem,
                    ctxnomeequipe,
                    ctxidcliente,
                    ctxusernamecontacliente,
                    ctxpasswordcontacliente,
                    ctxjarecepcionadopeloassinante,
                    ctxdocumentonaoassinados,
                    ctxexigeproblema

                ))
            } while (cursor.moveToNext())
        }
        db.close()
        return lista
    }



    /**
     * Stores a new order. id is not supplied, so the table assigns or defaults it. The result,
     * signature, time and report columns are not written here.
     */
    fun inserir(ordemservico: Ordem_classe_campos) {
        val db = conexao.getWritableDatabase()
        val valores = ContentValues()
        valores.put("ordem", ordemservico.ordem)
        valores.put("idequipe", ordemservico.idequipe)
        valores.put("dataregistro", ordemservico.dataregistro)
        valores.put("descricaotiposervido", ordemservico.descricaotiposervido)
        valores.put("nomecliente", ordemservico.nomecliente)
        valores.put("enderecocliente", ordemservico.enderecocliente)
        valores.put("numeroendcliente", ordemservico.numeroendcliente)
        valores.put("bairrocliente", ordemservico.bairrocliente)
        valores.put("complementoendcli", ordemservico.complementoendcli)
        valores.put("cidadeendcli", ordemservico.cidadeendcli)
        valores.put("cepcliente", ordemservico.cepcliente)
        valores.put("cpfcliente", ordemservico.cpfcliente)
        valores.put("identidadecliente", ordemservico.identidadecliente)
        valores.put("telefonescliente", ordemservico.telefonescliente)
        valores.put("celularcliente", ordemservico.celularcliente)
        valores.put("emailcliente", ordemservico.emailcliente)
        valores.put("ufendcli", ordemservico.ufendcli)
        valores.put("observacao", ordemservico.observacao)
        valores.put("dataprogramacao", ordemservico.dataprogramacao)
        valores.put("valorservico", ordemservico.valorservico)
        valores.put("receberemmaos", ordemservico.receberemmaos)
        valores.put("atd_manha", ordemservico.atd_manha)
        valores.put("atd_tarde", ordemservico.atd_tarde)
        valores.put("clientepessoafisica", ordemservico.clientepessoafisica)
        valores.put("referenciaenderecocliente", ordemservico.referenciaenderecocliente)
        valores.put("valorpadrao", ordemservico.valorpadrao)
        valores.put("comodato", ordemservico.comodato)
        valores.put("valorcomodato", ordemservico.valorcomodato)
        valores.put("planofidelidade", ordemservico.planofidelidade)
        valores.put("servicoparcelas", ordemservico.servicoparcelas)
        valores.put("outrosbeneficios", ordemservico.outrosbeneficios)
        valores.put("outrosbeneficiosvalor", ordemservico.outrosbeneficiosvalor)
        valores.put("outrosbeneficiosvalorcobrado", ordemservico.outrosbeneficiosvalorcobrado)
        valores.put("datahoraregistro", ordemservico.datahoraregistro)
        valores.put("tiporedecientedescricao", ordemservico.tiporedecientedescricao)
        valores.put("latlng", ordemservico.latlng)
        valores.put("nomeequipe", ordemservico.nomeequipe)
        valores.put("idcliente", ordemservico.idcliente)
        valores.put("usernamecontacliente", ordemservico.usernamecontacliente)
        valores.put("passwordcontacliente", ordemservico.passwordcontacliente)
        // These two columns always start empty, whatever the passed object holds.
        valores.put("recepcionadopeloassinante", "")
        valores.put("documentonaoassinantebase64", "")
        valores.put("exigeproblemaidentificado", ordemservico.exigeproblemaidentificado)
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, and that return value
        // is ignored here.
        db.insert("ordemservico", null, valores)
        db.close()
    }


    /**
     * Removes every row of resultadoordemservico. Errors, such as the table not existing yet, are
     * not caught and reach the caller.
     */
    fun zerartabelaresultado() {
        val db = conexao.getWritableDatabase()
        if (db != null) {
            db.execSQL("delete from resultadoordemservico")
        }
        db.close()

    }


    /**
     * Adds one result row. id is the primary key, so a duplicate id makes insert return -1 without
     * raising. The catch below therefore does not report a duplicate.
     */
    fun inserirtbresultado(resultado: classeresultadoordemservico, contexto: Context) {
        val db = conexao.getWritableDatabase()
        try {
            val valores = ContentValues()
            valores.put("id", resultado.id)
            valores.put("resultado", resultado.resultado)
            valores.put("serviconaorealizado", resultado.serviconaorealizado)

            db.insert("resultadoordemservico", null, valores)
        } catch (eu: Exception) {
            veldetia.meualert(contexto, "Erro ao Inserir na Tabela resultadoordemservico", eu.toString(), "OK")
        }


        db.close()
    }

    /**
     * Returns all result rows, or an empty list if the table has none.
     */
    fun listarresultado(): ArrayList<classeresultadoordemservico> {
        val db = conexao.getWritableDatabase()
        val lista = ArrayList<classeresultadoordemservico>()
        // id is a text column, so ORDER BY id sorts as strings. For example, "10" comes before
        // "2".
        val cursor = db.rawQuery("SELECT * FROM resultadoordemservico ORDER BY id", null)
        if (cursor.moveToFirst()) {
            do {
                val col_id = cursor.getString(cursor.getColumnIndexOrThrow("id"))
                val txtresultado = cursor.getString(cursor.getColumnIndexOrThrow("resultado"))
                val txtserviconame = cursor.getString(cursor.getColumnIndexOrThrow("serviconaorealizado"))

                lista.add(classeresultadoordemservico(col_id, txtresultado, txtserviconame))
            } while (cursor.moveToNext())
        }
        db.close()
        return lista
    }


    /**
     * Creates the table of client network types (text id, tipo). IF NOT EXISTS keeps repeated
     * calls harmless, and errors are shown in an alert rather than thrown.
     */
    fun criartabelatiporedecliente(contexto: Context) {
        val db = conexao.getWritableDatabase()

        try {
            if (db != null) {
                val sql = "CREATE TABLE  IF NOT EXISTS tabelatiporedecliente (id text primary key,tipo text);"
                db.execSQL(sql)
            }
        } catch (eu: Exception) {
            veldetia.meualert(contexto, "Erro ao Criar Tabela tabelatiporedecliente", eu.toString(), "OK")
        }
        db.close()
    }


    /**
     * Removes every row of tabelatiporedecliente. Errors are not caught.
     */
    fun zerartabelatabelatiporedecliente() {

        val db = conexao.getWritableDatabase()

        if (db != null) {
            db.execSQL("delete from tabelatiporedecliente")
        }
        db.close()

    }

    /**
     * The model field tiporede is stored in the column named tipo.
     */
    fun inserirtbtabelatiporedecliente(tiporede: classetiporedecliente, contexto: Context) {
        val db = conexao.getWritableDatabase()
        try {
            val valores = ContentValues()
            valores.put("id", tiporede.id)
            valores.put("tipo", tiporede.tiporede)


            // A duplicate id makes insert return -1 rather than throw, so no alert appears for it.
            db.insert("tabelatiporedecliente", null, valores)
        } catch (eu: Exception) {
            veldetia.meualert(contexto, "Erro ao Inserir na Tabela tabelatiporedecliente", eu.toString(), "OK")
        }


        db.close()
    }

    /**
     * Returns all network types, sorted by id as text, or an empty list when the table is empty.
     */
    fun listaratdordem_tiporedecliente(): ArrayList<classetiporedecliente> {
        val db = conexao.getWritableDatabase()
        val lista = ArrayList<classetiporedecliente>()
        val cursor = db.rawQuery("SELECT * FROM tabelatiporedecliente ORDER BY id", null)
        if (cursor.moveToFirst()) {
            do {
                val col_id = cursor.getString(cursor.getColumnIndexOrThrow("id"))
                val txttipo = cursor.getString(cursor.getColumnIndexOrThrow("tipo"))


                lista.add(classetiporedecliente(col_id, txttipo))
            } while (cursor.moveToNext())
        }
        db.close()
        return lista
    }



}// fim da classe
