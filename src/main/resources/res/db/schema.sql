-- The program's tables, applied by calriFen.Db to a database that lacks them.

create table export_xml_pa_parametri (
  id int not null auto_increment primary key,
  provider varchar(50),
  provider_username varchar(255),
  provider_password varchar(255),
  provider_key1 varchar(255),
  provider_key2 varchar(255),
  tras_cod_fiscale varchar(30),
  cede_p_iva varchar(30),
  cede_c_fiscale varchar(30),
  fe_serie_import varchar(10),
  serie_fatt_acq varchar(5),
  fe_genera_movimenti varchar(10)
);

create table clie_forn (
  codice int not null auto_increment primary key,
  ragione_sociale varchar(255),
  nome varchar(100),
  cognome varchar(100),
  piva_cfiscale varchar(30),
  cfiscale varchar(30),
  paese varchar(2),
  xmlpa_flag_pa tinyint(1) not null default 0
);

create table test_fatt (
  id int not null auto_increment primary key,
  serie varchar(5) not null default '',
  numero int,
  anno int,
  data date,
  cliente int,
  totale decimal(15,2)
);

create table test_fatt_xmlpa (
  id int not null auto_increment primary key,
  id_fattura int not null unique,
  fe_upload_filename varchar(255),
  fe_inviata_ts datetime,
  fe_provider_invio varchar(50),
  fe_stato varchar(50)
);

create table test_fatt_xmlpa_status (
  id int not null auto_increment primary key,
  id_fattura int,
  stato varchar(50),
  provider varchar(50),
  utente_invoicex varchar(100),
  utente_so varchar(100),
  ts_notifica datetime(3),
  rif_fattura varchar(255),
  file_xml_nome_notifica varchar(255),
  file_xml_notifica mediumtext,
  stato_provider varchar(1000),
  numero_notifica varchar(50),
  esito varchar(50),
  ts timestamp not null default current_timestamp
);

create table test_fatt_acquisto (
  id int not null auto_increment primary key,
  serie varchar(5) not null default '',
  numero int,
  anno int,
  data date,
  fornitore int,
  numero_doc varchar(50),
  serie_doc varchar(10),
  data_doc date,
  totale_imponibile decimal(15,2),
  totale_iva decimal(15,2),
  totale decimal(15,2)
);

create table test_fatt_acquisto_righe (
  id int not null auto_increment primary key,
  id_fattura int not null,
  riga int,
  codice_articolo varchar(50),
  descrizione text,
  quantita decimal(15,5),
  prezzo decimal(15,5),
  iva decimal(5,2),
  totale decimal(15,2)
);

create table test_fatt_acquisto_xmlpa (
  id int not null auto_increment primary key,
  id_fattura int not null,
  file_xml_nome varchar(255),
  file_xml mediumtext
);

create table articoli (
  codice varchar(50) not null primary key,
  descrizione varchar(255),
  descrizione_en varchar(255),
  prezzo decimal(15,5)
);

create table movimenti_magazzino (
  id int not null auto_increment primary key,
  data date,
  causale varchar(50),
  articolo varchar(50),
  quantita decimal(15,5),
  da_tabella varchar(50),
  da_id int
);

create table labels (
  id int not null auto_increment primary key,
  ita varchar(255),
  eng varchar(255)
);

create table tipivariante (
  id int not null auto_increment primary key,
  nome_lbl_id int,
  ord int
);

create table dettagliovarianti (
  id int not null auto_increment primary key,
  tipovariante_id int,
  nome_lbl_id int
);

create table varianti (
  id int not null auto_increment primary key,
  articolo_id varchar(50),
  prezzo decimal(15,5),
  sconto1 decimal(5,2),
  sconto2 decimal(5,2)
);

create table dettagliovarianti_varianti (
  id int not null auto_increment primary key,
  variante_id int,
  dettagliovariante_id int
);
